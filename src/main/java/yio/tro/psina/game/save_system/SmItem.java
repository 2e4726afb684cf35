package yio.tro.psina.game.save_system;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One save slot: a level code with a name, the time it was written and its type.
 */
public class SmItem {

    public String key;
    public String name;
    public String levelCode;
    public SaveType type;
    public long time;


    public SmItem() {
        key = "";
        name = "";
        levelCode = "";
        // Defaults, so an item that was never written has no null fields.
        type = SaveType.normal;
        time = 0;
    }


    public String getDateString() {
        // Formatted in the device's default time zone. A time of 0 gives the epoch.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(time));
    }


    @Override
    public String toString() {
        return "[SmItem " + key + ": " + name + ", " + type + "]";
    }
}
