package yio.tro.psina.game.general.campaign;

/**
 * Stored campaign level codes. None are shipped, so every level is generated from its index.
 */
public class CampaignLevelStorage {


    public static String getLevelCode(int index) {
        return "";
    }
}
