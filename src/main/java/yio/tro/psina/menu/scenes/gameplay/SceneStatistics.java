/*
 * Modal statistics card made of a darkened backdrop, a close button and a brown-accented announce
 * view titled statistics. setStatisticsData must be called before the scene appears, since
 * onAppear rebuilds the whole text from that data every time.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.StatisticsData;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.ColorYio;

public class SceneStatistics extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;
    StatisticsData statisticsData;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    private void createAnnounceView() {
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.85, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setTitle("statistics")
                .setAccentColor(ColorYio.brown)
                .setText(" ");
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        String text = generateText();
        announceViewElement.setText(text);
    }


    private String generateText() {
        StringBuilder builder = new StringBuilder();

        // The time line comes first with no prefix. Each later entry is added by addLine and
        // starts with '#'.
        String timeString = Yio.convertTimeToUnderstandableString(statisticsData.secondsPlayed * 60L);
        builder.append(languagesManager.getString("time"));
        builder.append(": ");
        builder.append(timeString);

        addLine(builder, "units_created", statisticsData.unitsSpawned);
        addLine(builder, "units_died", statisticsData.unitsDied);
        addLine(builder, "buildings_built", statisticsData.buildingsBuilt);
        addLine(builder, "buildings_destroyed", statisticsData.buildingsDestroyed);
        addLine(builder, "shots_fired", statisticsData.shotsFired);
        addLine(builder, "minerals_stolen", statisticsData.mineralsStolen);

        return builder.toString();
    }


    /**
     * Appends '#', the localized label for the key, ": " and the compact form of the value. With
     * key shots_fired and value 42, this adds '#', that label, ": " and the compact string for 42.
     */
    private void addLine(StringBuilder builder, String key, int value) {
        String keyString = languagesManager.getString(key);
        String valueString = Yio.getCompactValueString(value);
        builder.append("#");
        builder.append(keyString);
        builder.append(": ");
        builder.append(valueString);
    }


    public void setStatisticsData(StatisticsData statisticsData) {
        this.statisticsData = statisticsData;
    }

}
