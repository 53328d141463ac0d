package online.almenex.radio_free;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small store (launch count, rate prompt), kept in its SharedPreferences so that the
 * values outlast a launch. A key never stored reads as "" or 0.
 */
public class MyStorage {

    SharedPreferences preferences;

    /**
     * init must run before any get or add; until then preferences is null.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        return preferences.getString(key, "");
    }

    public void addProperty(String key, String value) {
        // apply writes to disk in the background, but the value reads back at once.
        preferences.edit().putString(key, value).apply();
    }

    public int getPropertyInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void addPropertyInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getPropertyLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void addPropertyLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

}
