package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.barbarians.BarbarianWaveData;

public class SmContainer19 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (BarbarianWaveData barbarianWaveData : objectsLayer.barbariansManager.activeBarbariansWorker.waves) {
                    barbarianWaveData.quantity *= 0.66;
                }
            }
        });
    }
}
