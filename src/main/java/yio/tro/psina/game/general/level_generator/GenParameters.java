/*
 * Groups the settings that GenMainWorker reads: the shared Random, the layout parameters, the
 * factions and barbarian mode. By default the factions are green and red and barbarian mode is
 * off. layoutParameters must be set before setBy or setBarbarianMode is called, because both write
 * into it.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.Random;

import yio.tro.psina.game.general.factions.Faction;

public class GenParameters {

    public Random random;
    public LayoutParameters layoutParameters;
    public Faction[] factions;
    public boolean barbarianMode;


    public GenParameters(Random random) {
        this.random = random;

        layoutParameters = null;
        factions = new Faction[] {Faction.green, Faction.red};
        barbarianMode = false;
    }


    /**
     * Copies the random and factions references and copies the layout settings into the existing
     * layoutParameters object.
     */
    public void setBy(GenParameters srcParameters) {
        this.random = srcParameters.random;
        this.layoutParameters.setBy(srcParameters.layoutParameters);
        this.factions = srcParameters.factions;
        this.barbarianMode = srcParameters.barbarianMode;
    }


    public void setLayoutParameters(LayoutParameters layoutParameters) {
        this.layoutParameters = layoutParameters;
    }


    public void setFactions(Faction[] factions) {
        this.factions = factions;
    }


    public void setBarbarianMode(boolean barbarianMode) {
        this.barbarianMode = barbarianMode;
        // Keeps the layout parameters' barbarian flag in step with this one.
        layoutParameters.setBarbarianMode(barbarianMode);
    }
}
