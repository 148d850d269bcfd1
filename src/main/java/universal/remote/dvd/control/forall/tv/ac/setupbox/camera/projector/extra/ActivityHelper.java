package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.DownloadableRemoteModel;

/**
 * Keeps lists of device types in SharedPreferences, as JSON under a key.
 */
public class ActivityHelper {

    private final SharedPreferences preferences;

    public ActivityHelper(Context context) {
        // One private file, separate from the default preferences that PreferenceHelper writes.
        preferences = context.getSharedPreferences("remote_types", Context.MODE_PRIVATE);
    }

    /**
     * The list saved under key, or an empty list when none is.
     */
    public ArrayList<DownloadableRemoteModel> loadRemotes(String key) {
        ArrayList<DownloadableRemoteModel> remotes = new ArrayList<>();
        try {
            // A missing key reads as "[]" and so gives an empty list.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // An entry lacking any of the four keys throws, and the loop stops there,
                // returning only the entries before it.
                JSONObject item = array.getJSONObject(i);
                DownloadableRemoteModel model = new DownloadableRemoteModel();
                model.setDownloaded(item.getBoolean("downloaded"));
                model.setImageName(item.getString("imageName"));
                model.setType(item.getString("type"));
                model.setDisplayName(item.getString("displayName"));
                remotes.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remotes;
    }

    /**
     * Replaces the whole list under key. The four key names must match the ones loadRemotes reads.
     */
    public void saveRemotes(String key, ArrayList<DownloadableRemoteModel> remotes) {
        JSONArray array = new JSONArray();
        try {
            for (DownloadableRemoteModel model : remotes) {
                array.put(new JSONObject()
                        .put("downloaded", model.isDownloaded())
                        .put("imageName", model.getImageName())
                        .put("type", model.getType())
                        .put("displayName", model.getDisplayName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply() updates the in-memory value at once, so a following loadRemotes sees it before
        // the disk write ends.
        preferences.edit().putString(key, array.toString()).apply();
    }
}
