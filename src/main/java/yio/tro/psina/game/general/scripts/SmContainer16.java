/*
 * One scripted action sets every active barbarian wave to exactly 100 and then opens the goals
 * scene.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.menu.scenes.Scenes;

public class SmContainer16 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (BarbarianWaveData barbarianWaveData : objectsLayer.barbariansManager.activeBarbariansWorker.waves) {
                    // This assigns rather than scales, so a wave of 40 and a wave of 5 both end at
                    // 100.
                    barbarianWaveData.quantity = 100;
                }
                Scenes.goals.create();
            }
        });
    }

}
