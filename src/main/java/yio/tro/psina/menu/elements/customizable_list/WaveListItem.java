/*
 * A scroll list row that sums up one barbarian wave as its weapon type, its quantity and the time
 * since the previous wave.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;

public class WaveListItem extends ScrollListItem {

    public BarbarianWaveData barbarianWaveData;
    public BarbarianWaveData previousWave;


    public WaveListItem(BarbarianWaveData barbarianWaveData, BarbarianWaveData previousWave) {
        this.barbarianWaveData = barbarianWaveData;
        this.previousWave = previousWave;
        updateString();
    }


    private void updateString() {
        long value = barbarianWaveData.time;
        // With a previous wave, the row shows the gap between the two waves; for example, times
        // 120 and 90 show 30 seconds. With no previous wave, the wave's own time is shown.
        if (previousWave != null) {
            value -= previousWave.time;
        }
        String timeString = Yio.convertTime(Yio.convertMillisIntoFrames(1000L * value));
        String part1 = barbarianWaveData.weaponType + " x" + barbarianWaveData.quantity + " +";
        setTitle(part1 + timeString);
    }
}
