/*
 * A single-method contract for objects that can turn their state into a text form through encode.
 */
package yio.tro.psina.game.export;

public interface Encodeable {

    String encode();
}
