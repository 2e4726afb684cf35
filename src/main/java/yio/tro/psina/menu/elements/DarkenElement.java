/*
 * A passive menu element that only supplies renderDarkenElement as its render system. It performs
 * no action and returns false from every touch callback, so it never claims a touch.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class DarkenElement extends InterfaceElement<DarkenElement> {
	public DarkenElement(MenuControllerYio menuControllerYio) {
		super(menuControllerYio);

		// With AnimationYio.none the element gets no appear animation, unlike the animated
		// elements.
		setAnimation(AnimationYio.none);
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
		return MenuRenders.renderDarkenElement;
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
	protected DarkenElement getThis() {
		return this;
	}
}
