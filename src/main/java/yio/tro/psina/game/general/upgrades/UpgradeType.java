/*
 * Researchable upgrade kinds; each faction's container keeps a level for every one.
 */
package yio.tro.psina.game.general.upgrades;

public enum UpgradeType {

    scissors,
    paper,
    rock,
    first_aid_post,
    bunker

}
