package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Debug;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;

/**
 * Helpers the screens share: the check at the top of each onCreate, the remote data files, the
 * Pronto converter and the values one screen hands on to the next.
 */
public class RemoteUtils {

    /**
     * The key under which ActivityHelper keeps the device type grid, nine entries once
     * MainActivity has stored it.
     */
    public static final String REMOTES_KEY = "remotes";

    /**
     * The position of the device type tapped on MainActivity's grid.
     */
    public static int selectedPosition = 0;

    /**
     * Set by SaveRemoteActivity when a saved remote is opened; the remote screen shows its
     * shortcut button once and clears it.
     */
    public static boolean showShortcutButton = false;

    /**
     * Saving a paired remote finishes the pairing screens behind it.
     */
    public static boolean finishPreviousScreens = true;

    /**
     * Company lists per device type. The company screen shows tvNames sorted, with Philips first
     * and Sony third.
     */
    public static String[] tvNames = {"Samsung", "Sony", "Philips"};
    public static String[] stbNames = {"Humax", "Arris", "Pace"};
    public static String[] acNames = {"Daikin", "Carrier", "Voltas"};
    public static String[] cameraNames = {"Canon", "Nikon"};
    public static String[] avNames = {"Denon", "Yamaha"};
    public static String[] projectorNames = {"Epson", "BenQ"};
    public static String[] dvdNames = {"Pioneer", "Toshiba"};
    public static String[] fanNames = {"Havells", "Orient"};
    public static String[] wifiDeviceNames = {"Xiaomi", "Sonoff"};

    /**
     * The word that starts a company's data file name for each device type id. The saved
     * remote's file name keeps it, and SaveRemoteActivity reads the type back from it.
     */
    private static final String[] TYPE_IDS = {"tv", "stb", "ac", "camera", "fan", "wifidevice", "av", "project", "dvd"};
    /**
     * Entry i is the word for TYPE_IDS[i], so both arrays must keep the same length and order.
     * Types may share a word because the id also goes into the name.
     */
    private static final String[] FILE_WORDS = {"objects", "sounds", "fonts", "controls", "controls", "controls", "animations", "proj", "customs"};

    /**
     * The data file of a company, e.g. "objects_tv_Sony.txt" for id "tv" and company "Sony".
     */
    public static String companyFileName(String id, String company) {
        // An id missing from TYPE_IDS gives index -1, which throws ArrayIndexOutOfBoundsException.
        return FILE_WORDS[Arrays.asList(TYPE_IDS).indexOf(id)] + "_" + id + "_" + company + ".txt";
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which reads as unavailable.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens a promo's play link in a new task; when no app handles it, nothing happens.
     */
    public static void openLink(Context context, String url) {
        try {
            // NEW_TASK lets a non-Activity context start the screen; without it such a start
            // throws.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True while a debugger is attached.
     */
    public static boolean isDevMode() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Closes a screen that may not start, telling the user why.
     */
    public static void showWarning(Activity activity) {
        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * Turns Pronto raw hex into "frequency,count,count,...". Word 1 is the frequency code, words 2
     * and 3 count the burst pairs of the once and repeat sequences, and every word after these
     * four header words is a duration in carrier cycles. For example "0000 006D 0002 0000 0156
     * 00AB 0015 0015" gives "38028,342,171,21,21".
     */
    public static String convertProntoCode(String prontoCode) {
        // Words must be separated by single spaces, since a doubled space gives an empty word that
        // parseInt rejects. At least two words are needed.
        String[] words = prontoCode.split(" ");
        StringBuilder raw = new StringBuilder();
        // The frequency in Hz is 1000000 / (code × 0.241246). For example, 0x6D = 109 gives
        // 38028.9, truncated to 38028.
        raw.append((int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246)));
        // The once and repeat counts are skipped, and every word from index 4 on is listed.
        for (int i = 4; i < words.length; i++) {
            raw.append(',').append(Integer.parseInt(words[i], 16));
        }
        return raw.toString();
    }

    /**
     * The remotes of a company: the JSON array in assets/remotes/<fileName>, entry i holding
     * remote i under the key "i".
     */
    public static JSONArray loadRemotes(Context context, String fileName, String id) throws IOException, JSONException {
        // The whole file is read into memory and decoded as UTF-8.
        return new JSONArray(readText(context.getAssets().open("remotes/" + fileName)));
    }

    /**
     * The codes of one saved remote: the JSON object in the Favourites folder.
     */
    public static JSONObject loadRemoteJson(Context context, String file) throws IOException, JSONException {
        // The file is resolved under filesDir/Favourites.
        return new JSONObject(readText(new FileInputStream(new File(new File(context.getFilesDir(), "Favourites"), file))));
    }

    /**
     * Starts the intent, after the interstitial when showAd is set and one is shown.
     */
    public static void openWithAd(final Activity activity, final Intent intent, boolean showAd) {
        // Navigation waits for the ad's dismissal or error, so the next screen does not open
        // beneath it.
        if (showAd && MainApplication.getInstance().showInterstitialAd()) {
            // The listener replaces any earlier one on the shared interstitial, so only this
            // intent starts.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    activity.startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    activity.startActivity(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Takes the banner that the last resume added off its screen and destroys it, so that the
     * banner of this resume takes its place instead of piling up beside it.
     */
    public static void releaseBanner(AdView banner) {
        // A null banner, as before the first resume adds one, does nothing.
        if (banner != null) {
            banner.destroy();
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    private static String readText(InputStream in) throws IOException {
        // try-with-resources closes the stream the caller opened, also when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding waits until all bytes are in, so multi-byte characters split across buffer
            // reads stay intact.
            return out.toString("UTF-8");
        }
    }
}
