package yio.tro.psina.game.general;

public enum GameMode {


    skirmish,


    /**
     * Only this mode gets the editor touch mode and skips autosave and the start pause.
     */
    editor, // map editor mode


    custom,


    calendar,


    campaign


}
