/*
 * Stores named level codes in one libGDX Preferences file. The "keys" string is the index: getItem
 * returns only slots listed there, writeItem adds a key on its first write, and deleteItem removes
 * the key along with its four fields. Saving exports the current level through ExportManager and
 * stamps the current time. Loading hands the stored code to IwLaunch. Every write and delete ends
 * with a flush, so changes reach storage immediately.
 */
package yio.tro.psina.game.save_system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.menu.LanguagesManager;

/**
 * Save slots kept in preferences. "keys" lists the slot keys separated by spaces; each slot stores
 * key.name, key.type, key.time and key.code.
 */
public class SavesManager {

    /**
     * Name of the Preferences file that holds every slot.
     */
    private static final String PREFS = "yio.tro.psina.saves";
    /**
     * A fixed key, so each autosave overwrites one slot instead of adding new ones.
     */
    private static final String AUTOSAVE_KEY = "autosave";

    public GameController gameController;


    public SavesManager(GameController gameController) {
        this.gameController = gameController;
    }


    /**
     * Newest first.
     */
    public ArrayList<SmItem> getItems(SaveType type) {
        ArrayList<SmItem> result = new ArrayList<>();
        for (String key : getKeys()) {
            SmItem item = getItem(key);
            if (item == null || item.type != type) continue;
            int index = 0;
            while (index < result.size() && result.get(index).time >= item.time) index++;
            result.add(index, item);
        }
        return result;
    }


    public SmItem getLastItem(SaveType type) {
        ArrayList<SmItem> items = getItems(type);
        if (items.size() == 0) return null;
        // Index 0 is the newest, because getItems sorts newest first.
        return items.get(0);
    }


    /**
     * Returns null when no slot has this key.
     */
    public SmItem getItem(String key) {
        // getKeys reads the index from preferences on each call; fields stored under a key missing
        // from the index are never returned.
        if (!getKeys().contains(key)) return null;
        Preferences prefs = getPreferences();
        SmItem item = new SmItem();
        item.key = key;
        item.name = prefs.getString(key + ".name", "");
        item.levelCode = prefs.getString(key + ".code", "");
        item.time = prefs.getLong(key + ".time", 0);
        try {
            // An empty or unknown stored type makes valueOf throw, and the slot is then read as
            // normal.
            item.type = SaveType.valueOf(prefs.getString(key + ".type"));
        } catch (Exception e) {
            item.type = SaveType.normal;
        }
        return item;
    }


    /**
     * Writes the current game into a new slot.
     */
    public SmItem saveToNewSlot(String name, SaveType type) {
        SmItem item = new SmItem();
        item.key = generateKey();
        item.name = name;
        item.type = type;
        saveToSlot(item);
        return item;
    }


    /**
     * Writes the current game into this slot, replacing what it held.
     */
    public void saveToSlot(SmItem item) {
        // The level is exported before the time is stamped, and both happen before the write.
        item.levelCode = exportCurrentLevel();
        item.time = System.currentTimeMillis();
        writeItem(item);
    }


    public void loadFromSlot(SmItem item) {
        new IwLaunch(gameController).perform(item.levelCode);
    }


    public void renameItem(SmItem item, String name) {
        item.name = name;
        writeItem(item);
    }


    public void deleteItem(SmItem item) {
        ArrayList<String> keys = getKeys();
        // The index is changed in memory here; putKeys and flush write it together with the
        // removed fields.
        keys.remove(item.key);
        Preferences prefs = getPreferences();
        prefs.remove(item.key + ".name");
        prefs.remove(item.key + ".type");
        prefs.remove(item.key + ".time");
        prefs.remove(item.key + ".code");
        putKeys(prefs, keys);
        prefs.flush();
    }


    /**
     * Nothing is saved while a level is being built.
     */
    public void applyAutosave() {
        // Without an objects layer there is no level to export.
        if (gameController.objectsLayer == null) return;
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        if (loadingManager != null && loadingManager.working) return;
        // An existing autosave keeps its key and type; only its name, code and time are refreshed.
        SmItem item = getItem(AUTOSAVE_KEY);
        if (item == null) {
            item = new SmItem();
            item.key = AUTOSAVE_KEY;
            item.type = SaveType.normal;
        }
        // The name follows the current language each time an autosave is written.
        item.name = LanguagesManager.getInstance().getString("autosave");
        saveToSlot(item);
    }


    /**
     * Creates a slot with an empty level code and returns it.
     */
    public SmItem addEmptySlot(String name, SaveType type) {
        SmItem item = new SmItem();
        item.key = generateKey();
        item.name = name;
        item.type = type;
        // Stamping the time makes the new empty slot sort as the newest of its type.
        item.time = System.currentTimeMillis();
        writeItem(item);
        return item;
    }


    public String exportCurrentLevel() {
        ExportParameters parameters = new ExportParameters();
        parameters.setObjectsLayer(gameController.objectsLayer);
        parameters.setCameraController(gameController.cameraController);
        return new ExportManager().apply(parameters);
    }


    private void writeItem(SmItem item) {
        Preferences prefs = getPreferences();
        ArrayList<String> keys = getKeys();
        // A new key is appended to the end of the index only on its first write.
        if (!keys.contains(item.key)) {
            keys.add(item.key);
            putKeys(prefs, keys);
        }
        prefs.putString(item.key + ".name", item.name);
        // Stored as the enum's name, which getItem reads back with valueOf.
        prefs.putString(item.key + ".type", "" + item.type);
        prefs.putLong(item.key + ".time", item.time);
        prefs.putString(item.key + ".code", item.levelCode);
        prefs.flush();
    }


    private String generateKey() {
        ArrayList<String> keys = getKeys();
        // Keys are "slot" plus the current milliseconds; if slot1000 is taken the loop tries
        // slot1001, and so on.
        long value = System.currentTimeMillis();
        while (keys.contains("slot" + value)) value++;
        return "slot" + value;
    }


    private ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<>();
        // putKeys leaves a trailing space and an absent index reads as "", so empty pieces are
        // skipped.
        for (String key : getPreferences().getString("keys", "").split(" ")) {
            if (key.length() == 0) continue;
            keys.add(key);
        }
        return keys;
    }


    private void putKeys(Preferences prefs, ArrayList<String> keys) {
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append(" ");
        }
        prefs.putString("keys", builder.toString());
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }
}
