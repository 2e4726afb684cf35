/*
 * Mutable holder for an adventure template kind and a human faction; both start as null until the
 * setters assign them.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.factions.Faction;

public class AgwParameters {

    public AgwTemplateType template;
    public Faction humanFaction;

    public AgwParameters() {
        template = null;
        humanFaction = null;
    }


    public void setTemplate(AgwTemplateType template) {
        this.template = template;
    }


    public void setHumanFaction(Faction humanFaction) {
        this.humanFaction = humanFaction;
    }
}
