package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores single settings in the app's default SharedPreferences.
 */
public class PreferenceHelper {

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
