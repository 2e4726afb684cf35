/*
 * Empty abstract base type that declares no fields or methods.
 */
package yio.tro.psina.game.general.scripts;

public abstract class SmStep{

}
