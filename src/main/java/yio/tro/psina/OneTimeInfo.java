package yio.tro.psina;

public class OneTimeInfo {

    public boolean buildHotkeyHint;


    public static OneTimeInfo getInstance() {
        return null;
    }

    public void save() {
    }
}
