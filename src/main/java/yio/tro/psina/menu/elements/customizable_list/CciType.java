package yio.tro.psina.menu.elements.customizable_list;

/**
 * State of a campaign level button: unknown levels are locked, unlocked ones can be played.
 */
public enum CciType {

    /**
     * Completed levels stay playable. Only unknown blocks launching.
     */
    completed,

    unknown,

    unlocked,

}
