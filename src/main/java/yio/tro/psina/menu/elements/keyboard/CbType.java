/*
 * Kinds of keys a keyboard button can represent.
 */
package yio.tro.psina.menu.elements.keyboard;

public enum CbType {

    normal,
    backspace,
    language,
    space,
    enter

}
