package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnolor.utils.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.MediaItem;

/**
 * Record of the statuses the user has saved, kept in the app's SharedPreferences.
 */
public class SavedItemStore {

    private static SavedItemStore instance;
    private final SharedPreferences prefs;

    private SavedItemStore(Context context) {
        prefs = context.getSharedPreferences("saved_items", Context.MODE_PRIVATE);
    }

    /**
     * Needs the application (AppController) to be created first.
     */
    public static synchronized SavedItemStore getInstance() {
        if (instance == null) {
            instance = new SavedItemStore(AppController.getInstance());
        }
        return instance;
    }

    /**
     * Appends name, path and save time of the item to the stored list.
     */
    public synchronized void addSavedItem(MediaItem item) {
        try {
            // A missing key reads as an empty list.
            JSONArray array = new JSONArray(prefs.getString("items", "[]"));
            JSONObject entry = new JSONObject();
            // JSONObject.put with a null value stores no key, so an item without a name or path is
            // saved without that field.
            entry.put("name", item.getName());
            entry.put("path", item.getPath());
            entry.put("savedAt", System.currentTimeMillis());
            array.put(entry);
            // apply writes to disk in the background. Reads through prefs see the new list at
            // once.
            prefs.edit().putString("items", array.toString()).apply();
        } catch (JSONException e) {
            // If the stored text is malformed, the new item is not saved and the stored list stays
            // unchanged.
            e.printStackTrace();
        }
    }
}
