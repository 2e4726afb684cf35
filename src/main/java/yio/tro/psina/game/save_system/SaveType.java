/*
 * Lists two save kinds, normal and editor, as plain constants carrying no data.
 */
package yio.tro.psina.game.save_system;

public enum SaveType {

    normal,
    editor

}
