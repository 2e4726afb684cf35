/*
 * Holds one barbarian wave: its time, unit count and weapon type. Waves sort by ascending time,
 * and encode writes the space-separated form that BarbariansManager.decodeWaves reads.
 */
package yio.tro.psina.game.general.barbarians;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.units.WeaponType;

public class BarbarianWaveData implements Comparable<BarbarianWaveData>, Encodeable {

    public int time;
    public int quantity;
    public WeaponType weaponType;


    @Override
    public int compareTo(BarbarianWaveData otherWave) {
        return time - otherWave.time;
    }


    /**
     * For example, time 90 and quantity 5 encode as "90 5 " followed by the weapon type name.
     */
    @Override
    public String encode() {
        return "" + time + " " + quantity + " " + weaponType;
    }


    @Override
    public String toString() {
        return "[BarbarianWaveData: " + Yio.convertSecondsToUnderstandableString(time) + " " + quantity + " " + weaponType + "]";
    }
}
