/*
 * A thin horizontal separator line drawn by renderSeparatorUiElement. It ignores touches and never
 * performs an action. Its size is set whenever it is attached to a parent.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

public class SeparatorUiElement extends InterfaceElement<SeparatorUiElement> {
	public SeparatorUiElement(MenuControllerYio menuControllerYio) {
		super(menuControllerYio);
	}


	@Override
	public SeparatorUiElement setParent(InterfaceElement parent) {
		super.setParent(parent);
		// Each setParent call replaces any earlier size with 0.4 wide and
		// GraphicsYio.convertToHeight(0.002) tall, so setSize calls made before attaching are
		// lost.
		setSize(0.4, GraphicsYio.convertToHeight(0.002));
		return this;
	}


	@Override
	public void onMove() {
	}


	@Override
	public void onAppear() {
	}


	@Override
	public void onDestroy() {
	}


	@Override
	public RenderInterfaceElement getRenderSystem() {
		return MenuRenders.renderSeparatorUiElement;
	}


	@Override
	public boolean checkToPerformAction() {
		return false;
	}


	@Override
	public boolean touchDown() {
		return false;
	}


	@Override
	public boolean touchDrag() {
		return false;
	}


	@Override
	public boolean touchUp() {
		return false;
	}


	@Override
	protected SeparatorUiElement getThis() {
		return this;
	}
}
