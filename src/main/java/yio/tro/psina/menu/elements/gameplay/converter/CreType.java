/*
 * Slider kinds in the converter popup: build plus three weapon types.
 */
package yio.tro.psina.menu.elements.gameplay.converter;

public enum CreType {

    build, rock, paper, scissors

}
