package yio.tro.psina.game.general;

/**
 * How a game ended, filled by FinishManager for the results scene. levelName is empty when the
 * level has none.
 */
public class SimulationResults {

    public boolean victory;
    /**
     * Set when the game had no human faction.
     */
    public boolean aiBattle;
    public GameMode gameMode;
    public String levelName;
    public StatisticsData statisticsData;

}
