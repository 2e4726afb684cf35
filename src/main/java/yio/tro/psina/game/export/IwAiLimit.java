/*
 * Restores the AI manager's building limit and, when it is present, its peaceful time from the
 * ai_limit section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ai.AiManager;

public class IwAiLimit extends AbstractImportWorker {

    public IwAiLimit(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "ai_limit";
    }


    @Override
    protected void apply() {
        // A null, empty or '-' section leaves both AI values as they were.
        if (source == null) return;
        if (source.length() == 0) return;
        if (source.equals("-")) return;

        String[] split = source.split(" ");
        // Only a string made entirely of spaces gives an empty array here, because split drops
        // trailing empty strings.
        if (split.length == 0) return;
        AiManager aiManager = getObjectsLayer().aiManager;
        aiManager.buildingsLimit = Integer.valueOf(split[0]);
        // The second number is optional: '12' sets only buildingsLimit to 12, while '12 300' also
        // sets peacefulTime to 300. A non-numeric part throws NumberFormatException.
        if (split.length < 2) return;
        aiManager.peacefulTime = Integer.valueOf(split[1]);
    }
}
