/*
 * Shows the wave tutorial messages, halves every active barbarian wave's quantity between the
 * first two, and ends on a camera move.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.barbarians.BarbarianWaveData;

public class SmContainer6 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        addMessage("t6_diagram");
        addAction(new SmAction() {
            @Override
            public void apply() {
                decreaseWaves();
            }
        });
        addMessage("t6_waves");

        addFocusCameraAction("1.84 1.46 1.09");
        addMessage("t6_bunker");

        addFocusCameraAction("0.66 1.78 1.09");
    }


    /**
     * Multiplies the quantity of each wave currently listed in the active barbarians worker by
     * 0.5.
     */
    private void decreaseWaves() {
        for (BarbarianWaveData barbarianWaveData : objectsLayer.barbariansManager.activeBarbariansWorker.waves) {
            barbarianWaveData.quantity *= 0.5;
        }
    }

}
