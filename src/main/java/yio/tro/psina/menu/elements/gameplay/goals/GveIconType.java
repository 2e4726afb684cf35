/*
 * Icons a goal row can show in place of a value: faction colours, buildings, upgrade branches and
 * weapons.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

public enum GveIconType {
    green,
    red,
    blue,
    yellow,
    bunker,
    first_aid_post,
    house,
    intelligence_service,
    storage,
    rock,
    paper,
    scissors,
    laser,
    bazooka,
    cigarette
}
