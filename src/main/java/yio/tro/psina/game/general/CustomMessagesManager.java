/*
 * Keeps a list of custom text messages and encodes them for export.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;

public class CustomMessagesManager implements Encodeable {

    public ArrayList<String> messages;
    ObjectsLayer objectsLayer;


    public CustomMessagesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        messages = new ArrayList<>();
    }


    /**
     * Writes each message followed by ">", or "-" when there are none. Messages a and b give
     * "a>b>".
     */
    @Override
    public String encode() {
        if (messages.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();

        for (String message : messages) {
            builder.append(message).append(">");
        }

        return builder.toString();
    }
}
