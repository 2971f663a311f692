/*
 * Keeps string values by key in the activity's private SharedPreferences file named name; each
 * call reopens that file, so Configs with one name share values.
 */
package one.clockwork.pintwo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// Хранилище строк: одно на каждое имя ("preferences", "schedule", "charts", ...)

public class Config {
    Activity activity;
    String name;
    public Config (Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }
    public void set (String key, String value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
    public String get (String key) {
        // A key never set reads as an empty string rather than null.
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
