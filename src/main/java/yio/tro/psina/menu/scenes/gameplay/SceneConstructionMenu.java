/*
 * Shows the construction menu as a full-size element that appears with an approach movement, plus
 * a close button. The two query methods guard against null because the element exists only after
 * initialize has run.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneConstructionMenu extends ModalSceneYio{


    public ConstructionMenuElement constructionMenuElement;


    @Override
    protected void initialize() {
        createCloseButton();
        createConstructionMenu();
    }


    private void createConstructionMenu() {
        constructionMenuElement = uiFactory.getConstructionMenuElement()
                .setSize(1)
                .setAppearParameters(MovementType.approach, 3.5);
    }


    /**
     * Returns false before the scene has been initialized; otherwise it defers to the element.
     */
    public boolean isAtLeastOneButtonHidden() {
        if (constructionMenuElement == null) return false;

        return constructionMenuElement.isAtLeastOneButtonHidden();
    }


    /**
     * Does nothing before initialization; otherwise it clears the element's hidden states.
     */
    public void resetHidden() {
        if (constructionMenuElement == null) return;

        constructionMenuElement.resetHiddenStates();
    }

}
