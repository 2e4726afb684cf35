/*
 * Icons that a hint banner can show next to its text.
 */
package yio.tro.psina.menu.elements.gameplay;

public enum HveIconType {
    build, house, bunker, first_aid_post, storage,
    cyber_brain, converter_scissors, converter_paper, converter_rock,
    intelligence_service, apply, info
}
