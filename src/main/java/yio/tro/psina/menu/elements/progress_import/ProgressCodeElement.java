/*
 * Displays a progress code as a row of icons. Each time it appears, it asks the
 * CampaignTransferWorker singleton to encrypt and keeps the returned PceType array. It then
 * rebuilds one PceIcon per entry, each with a fixed horizontal offset. Each move repositions the
 * icons against the current view position. Touches are ignored and no action is ever performed, so
 * the element only displays.
 */
package yio.tro.psina.menu.elements.progress_import;

import java.util.ArrayList;

import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class ProgressCodeElement extends InterfaceElement<ProgressCodeElement>{

    /**
     * Null until the first onAppear. updateIcons reads its length, so icons can only be built
     * after updateCode has run.
     */
    private PceType[] code;
    public ArrayList<PceIcon> icons;


    public ProgressCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        code = null;
        icons = new ArrayList<>();
    }


    @Override
    protected ProgressCodeElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        moveIcons();
    }


    private void moveIcons() {
        for (PceIcon icon : icons) {
            icon.move();
        }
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
    public void onAppear() {
        // The code is fetched first because updateIcons builds one icon per entry; swapping the
        // calls would read a null or outdated code.
        updateCode();
        updateIcons();
    }


    private void updateIcons() {
        // Clearing first keeps a repeated appearance from stacking a second set of icons.
        icons.clear();
        float height = getPosition().height / 2;
        // Starts the row as if exactly 5 icons were centered: with half-height h, the first
        // center is width/2 - 5h + h. A code of another length is not centered.
        float x = getPosition().width / 2 - 10 * height * 0.5f + height;
        // Each icon gets radius h (half the element height) and centers step by 2h, so neighbors
        // touch. For example, height 40 gives radius 20 and centers 40 apart.
        for (int i = 0; i < code.length; i++) {
            PceType pceType = code[i];
            PceIcon pceIcon = new PceIcon(this);
            icons.add(pceIcon);
            pceIcon.type = pceType;
            pceIcon.viewPosition.radius = height;
            pceIcon.delta = x;
            x += 2 * height;
        }
    }


    private void updateCode() {
        code = CampaignTransferWorker.getInstance().encrypt();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderProgressCodeElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }
}
