/*
 * Modal scene that builds one population view element, sized 0.6 by 0.25, centered horizontally
 * near the top, and sliding in upward.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class ScenePopulation extends ModalSceneYio {

    @Override
    protected void initialize() {
        uiFactory.getPopulationViewElement()
                .setSize(0.6, 0.25)
                .centerHorizontal()
                .alignTop(0.1)
                .setAnimation(AnimationYio.up);
    }

}
