/*
 * Modal scene holding a single full-screen goals view, exposed as a public field for other code to
 * reach.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.menu.elements.gameplay.goals.GoalsViewElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneGoals extends ModalSceneYio{

    public GoalsViewElement goalsViewElement;


    @Override
    protected void initialize() {
        goalsViewElement = uiFactory.getGoalsViewElement()
                .setSize(1, 1);
    }

}
