/*
 * Saves and reads one token string in the private shared preferences file "data" under the key
 * "token", going through the given activity.
 */
package one.clockwork.pintwo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

// Хранилище для токена

public class Token {
    Activity activity;
    SharedPreferences sharedPreferences;
    private static final String FILE = "data";
    private static final String FIELD = "token";
    public Token (Activity activity) {
        this.activity = activity;
    }
    public void set (String token) {
        sharedPreferences = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FIELD, token);
        // commit() writes synchronously, so a get() right after set() sees the new value.
        editor.commit();
        Log.d("Token", "Saved");
    }
    public String get () {
        sharedPreferences = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Returns an empty string when no token has been saved.
        return sharedPreferences.getString(FIELD, "");
    }
}
