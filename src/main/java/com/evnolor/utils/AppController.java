package com.evnolor.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.appizona.yehiahd.fastsave.FastSave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

import model.MediaItem;

/**
 * The Application; holds the app's settings in SharedPreferences, read and written statically.
 */
public class AppController extends Application {
    private static AppController instance;
    private static final int MAX_RECENT = 50;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FastSave.init(this);
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Scales a size given for a 1080-pixel-wide screen to this screen's width. */
    public static int scaleToScreen(int size) {
        return size * Resources.getSystem().getDisplayMetrics().widthPixels / 1080;
    }

    public static void clearCachedThumbnail(String path) throws JSONException {
    }

    public static void clearCachedPreview(String path) throws JSONException {
    }

    public static int getMediaGridSize() {
        return prefs().getInt("media_grid_size", 4);
    }

    public static void setMediaGridSize(int size) {
        prefs().edit().putInt("media_grid_size", size).apply();
    }

    public static int getAlbumGridSize() {
        return prefs().getInt("album_grid_size", 2);
    }

    public static void setAlbumGridSize(int size) {
        prefs().edit().putInt("album_grid_size", size).apply();
    }

    public static String getMediaType() {
        return prefs().getString("media_type", "all");
    }

    public static String getSortBy() {
        return prefs().getString("sort_by", "date");
    }

    public static String getSortOrder() {
        return prefs().getString("sort_order", "desc");
    }

    public static boolean isDateHeaderEnabled() {
        return prefs().getBoolean("date_header", true);
    }

    public static boolean isShowMediaName() {
        return prefs().getBoolean("show_media_name", false);
    }

    public static boolean isFastScrollerEnabled() {
        return prefs().getBoolean("fast_scroller", false);
    }

    public static void setFastScrollerEnabled(boolean enabled) {
        prefs().edit().putBoolean("fast_scroller", enabled).apply();
    }

    /** Bucket ids of the albums left out of the media lists. */
    public static ArrayList<String> getExcludedFolders() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString("excluded_folders", "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void removeExcludedFolder(String bucketId) {
        ArrayList<String> list = getExcludedFolders();
        list.remove(bucketId);
        prefs().edit().putString("excluded_folders", new JSONArray(list).toString()).apply();
    }

    public static ArrayList getFavorites() {
        return readItems("favorites");
    }

    public static void saveFavorites(ArrayList favorites) {
        writeItems("favorites", favorites);
    }

    /** Puts the item first in the recent list, once, keeping at most MAX_RECENT entries. */
    public static void addToRecent(MediaItem item) {
        ArrayList recent = readItems("recent");
        for (int i = recent.size() - 1; i >= 0; i--) {
            if (((MediaItem) recent.get(i)).getPath().equals(item.getPath())) recent.remove(i);
        }
        recent.add(0, item);
        while (recent.size() > MAX_RECENT) recent.remove(recent.size() - 1);
        writeItems("recent", recent);
    }

    private static ArrayList readItems(String key) {
        ArrayList<MediaItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                MediaItem item = new MediaItem();
                item.setPath(o.getString("path"));
                item.setName(o.optString("name", null));
                item.setMimeType(o.optString("mimeType", null));
                item.setDate(new Date(o.optLong("date")));
                item.setSize(o.optLong("size"));
                item.setResolution(o.optString("resolution", null));
                if (o.has("uri")) item.setUri(Uri.parse(o.getString("uri")));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void writeItems(String key, ArrayList items) {
        JSONArray array = new JSONArray();
        try {
            for (Object each : items) {
                MediaItem item = (MediaItem) each;
                JSONObject o = new JSONObject();
                o.put("path", item.getPath());
                o.put("name", item.getName());
                o.put("mimeType", item.getMimeType());
                o.put("date", item.getDateMillis());
                o.put("size", item.getSize());
                o.put("resolution", item.getResolution());
                if (item.getUri() != null) o.put("uri", item.getUri().toString());
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs().edit().putString(key, array.toString()).apply();
    }

    /** Slide show interval in milliseconds. */
    public static int getSlideInterval() {
        return prefs().getInt("slide_interval", 3000);
    }

    public static void setSlideInterval(int interval) {
        prefs().edit().putInt("slide_interval", interval).apply();
    }

    public static int getSlideEffect() {
        return prefs().getInt("slide_effect", 0);
    }

    public static void setSlideEffect(int effect) {
        prefs().edit().putInt("slide_effect", effect).apply();
    }

    public static boolean isLockEnabled() {
        return prefs().getBoolean("lock", false);
    }

    public static void setLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("lock", enabled).apply();
    }

    public static boolean isPinLockEnabled() {
        return prefs().getBoolean("pin_lock", false);
    }

    public static void setPinLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("pin_lock", enabled).apply();
    }

    public static boolean isFingerLockEnabled() {
        return prefs().getBoolean("finger_lock", false);
    }

    public static void setFingerLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("finger_lock", enabled).apply();
    }

    public static String getPassword() {
        return prefs().getString("password", "");
    }

    public static void setPassword(String password) {
        prefs().edit().putString("password", password).apply();
    }

    public static void setRated(boolean rated) {
        prefs().edit().putBoolean("rated", rated).apply();
    }

    public static boolean isSubscribed() {
        return prefs().getBoolean("subscribed", false);
    }

    public static void setSubscribed(boolean subscribed) {
        prefs().edit().putBoolean("subscribed", subscribed).apply();
    }

    public static void setAdsRemoved(boolean removed) {
        prefs().edit().putBoolean("ads_removed", removed).apply();
    }

    public static String getSubscriptionSku() {
        return prefs().getString("subscription_sku", "");
    }

    public static void setSubscriptionSku(String sku) {
        prefs().edit().putString("subscription_sku", sku).apply();
    }

    public static long getSubscriptionStartTime() {
        return prefs().getLong("subscription_start", 0);
    }

    public static void setSubscriptionStartTime(long time) {
        prefs().edit().putLong("subscription_start", time).apply();
    }
}
