/*
 * Bundles the settings for one button (a text key, an accent colour and a reaction) with a
 * background chosen at construction.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;

public class TempButtonData {

    public String key;
    public ColorYio accentColor;
    public Reaction reaction;
    public BackgroundYio backgroundYio;

    public TempButtonData(String key, ColorYio accentColor, Reaction reaction) {
        this.key = key;
        this.accentColor = accentColor;
        this.reaction = reaction;

        // Defaults to ice; the field is public, so callers may replace it after construction.
        backgroundYio = BackgroundYio.ice;
    }
}
