/*
 * Four level size categories, ordered from small to giant.
 */
package yio.tro.psina.game.general;

public enum LevelSize {


    small,


    average,


    big,


    giant


}
