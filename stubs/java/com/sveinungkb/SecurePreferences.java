// Stand-in for com.sveinungkb's SecurePreferences (no published artifact to be had): a persistent
// key/value store over the app's private SharedPreferences file "SecurePreferences".
package com.sveinungkb;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePreferences {

    private final SharedPreferences preferences;

    public SecurePreferences(Context context) {
        preferences = context.getSharedPreferences("SecurePreferences", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /** Returns null when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).commit();
    }
}
