/*
 * Wraps one preferences file named after the package, and every write is committed asynchronously
 * with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The ads settings, kept in the app's default shared preferences. */
public class SettingsStore {
    public static SettingsStore instance;

    public final int kind;
    private final SharedPreferences prefs;

    public SettingsStore(Context context, int kind) {
        this.kind = kind;
        // The package name plus _preferences is the file that PreferenceManager uses by default,
        // opened private to the app.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The value comes before the key here, the reverse of SharedPreferences.Editor.
     */
    public void putBoolean(boolean value, String key) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
