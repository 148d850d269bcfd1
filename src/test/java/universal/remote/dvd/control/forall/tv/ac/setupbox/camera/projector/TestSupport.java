package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Steps the tests share: following one screen to the next, the saved remotes folder, the remote
 * data files and the transmissions the IR library writes to the log.
 */
final class TestSupport {

    private TestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the given one started last, checking that it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the last started intent off the stack; an intent that is missing or for another
        // screen fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Leaves the screen and comes back to it, as the user does, and counts the banners it shows. */
    static int bannersAfterComingBack(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        // Banners are counted as the children of the placeholder.
        return ((ViewGroup) screen.findViewById(R.id.fl_adplaceholder)).getChildCount();
    }

    static File favourites() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites");
    }

    /** Remote `index` of a company's data file, as the pairing screen reads it. */
    static JSONObject remoteCodes(String dataFile, int index) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("src/main/assets/remotes", dataFile)), StandardCharsets.UTF_8);
        return new JSONArray(text).getJSONObject(index).getJSONObject(String.valueOf(index));
    }

    /** Saves a remote under the file name the pairing screen gives it, and returns that name. */
    static String saveRemote(String company, String deviceName, String dataFile, int index) throws Exception {
        return saveCodes(company + "@" + deviceName + "@" + dataFile.replace(".txt", "") + "_" + index + ".txt",
                remoteCodes(dataFile, index));
    }

    static String saveCodes(String fileName, JSONObject codes) throws Exception {
        // Creates the folder on first use; a file of the same name is overwritten.
        favourites().mkdirs();
        try (FileWriter writer = new FileWriter(new File(favourites(), fileName))) {
            writer.write(codes.toString());
        }
        return fileName;
    }

    /** The transmissions logged so far, e.g. "transmit 38000: [9000, 4500]". */
    static List<String> transmissions() {
        List<String> sent = new ArrayList<>();
        // The IR library logs every transmission under the tag "IrManager"; only these log lines
        // count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IrManager")) {
            sent.add(item.msg);
        }
        return sent;
    }

    static String lastTransmission() {
        List<String> sent = transmissions();
        // null rather than an exception when nothing was sent, so assertEquals reports the absent
        // transmission.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** The log line a code in cycles ("freq,c1,c2") or Pronto form must give. */
    static String expectedTransmission(String code) {
        String[] parts;
        int frequency;
        int first;
        // Pronto codes start with the word 0000, and their words are hex; the others are decimal
        // "freq,c1,c2,…".
        if (code.startsWith("0000 ")) {
            parts = code.split(" ");
            // Word 1 is the carrier; the frequency is truncated, e.g. 0x006D gives 38028.
            frequency = (int) (1000000 / (Integer.parseInt(parts[1], 16) * 0.241246));
            // Cycle counts start after the four header words.
            first = 4;
        } else {
            parts = code.split(",");
            frequency = Integer.parseInt(parts[0]);
            first = 1;
        }
        int[] micros = new int[parts.length - first];
        for (int i = first; i < parts.length; i++) {
            int cycles = code.startsWith("0000 ") ? Integer.parseInt(parts[i], 16) : Integer.parseInt(parts[i]);
            // Done in long, since cycles × 1000000 passes the int range once cycles exceeds 2147;
            // e.g. 342 cycles at 38028 Hz gives 8993 µs.
            micros[i - first] = (int) ((long) cycles * 1000000 / frequency);
        }
        return "transmit " + frequency + ": " + Arrays.toString(micros);
    }

    /** Every view below root that carries a tag and handles clicks: the remote's buttons. */
    static List<View> taggedButtons(View root) {
        List<View> buttons = new ArrayList<>();
        // Only the view's own visibility is checked, and the root itself can count as a button.
        if (root.getTag() != null && root.hasOnClickListeners() && root.getVisibility() == View.VISIBLE) {
            buttons.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                buttons.addAll(taggedButtons(group.getChildAt(i)));
            }
        }
        return buttons;
    }
}
