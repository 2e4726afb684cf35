/*
 * Lists the button kinds of the code entry element; reset is the only one.
 */
package yio.tro.psina.menu.elements.progress_import;

public enum EcbType {
    reset
}
