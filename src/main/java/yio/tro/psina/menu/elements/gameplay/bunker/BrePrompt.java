/*
 * A pooled prompt that shows the localized "delivering" text and fades in and out through
 * appearFactor. The text is set once in the constructor, and reset clears only the factor, so the
 * text survives reuse. The pool can drop it only after it has been sent to disappear and has fully
 * faded.
 */
package yio.tro.psina.menu.elements.gameplay.bunker;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class BrePrompt implements ReusableYio {

    public FactorYio appearFactor;
    public RenderableTextYio title;


    public BrePrompt() {
        appearFactor = new FactorYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("delivering"));
        title.updateMetrics();
    }


    @Override
    public void reset() {
        appearFactor.reset();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Requires the destroy state as well, so a prompt whose factor sits at zero before it was
        // ever told to disappear is not removed.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
    }
}
