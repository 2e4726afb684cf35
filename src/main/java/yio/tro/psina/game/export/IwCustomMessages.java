/*
 * Replaces the custom message list with the '>'-separated messages from the custom_messages
 * section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.CustomMessagesManager;
import yio.tro.psina.game.general.GameController;

public class IwCustomMessages extends AbstractImportWorker {

    public IwCustomMessages(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "custom_messages";
    }


    @Override
    protected void apply() {
        CustomMessagesManager customMessagesManager = getObjectsLayer().customMessagesManager;
        customMessagesManager.messages.clear();
        String[] split = source.split(">");
        for (String message : split) {
            // Pieces shorter than three characters are dropped, including empty ones from a
            // leading or doubled separator, so a two-letter message is lost.
            if (message.length() < 3) continue;
            customMessagesManager.messages.add(message);
        }
    }
}
