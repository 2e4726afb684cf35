package yio.tro.psina.game.general;

public class SimulationResults {

    public boolean aiBattle;

    public GameMode gameMode;

    public String levelName;

    public StatisticsData statisticsData;

    public boolean victory;

}
