/*
 * Kinds of level launch; LoadingManager builds a matching loading process for each.
 */
package yio.tro.psina.game.loading;

public enum LoadingType {
    skirmish,
    editor_create,
    calendar,
    campaign_random,
    load,
    campaign_import
}
