package yio.tro.psina.game.general;

public enum WallType {

    /**
     * Counts neighbouring walls across the four directions.
     */
    wall0 // nothing around
    ,wall1 // one wall around
    ,wall2a // two walls around (consecutive)
    ,wall2b // two walls around (opposite)
    ,wall3 // three walls around
    ,wall4 // four walls around

}
