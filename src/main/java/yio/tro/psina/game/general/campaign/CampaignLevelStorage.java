package yio.tro.psina.game.general.campaign;

public class CampaignLevelStorage {


    public static String getLevelCode(int arg0) {
        return null;
    }
}
