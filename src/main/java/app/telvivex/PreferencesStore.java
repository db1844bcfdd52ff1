package app.telvivex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the app's default SharedPreferences, the same file TelviVexManager reads directly.
 */
public final class PreferencesStore {

    public final SharedPreferences preferences;

    public PreferencesStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
