package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteACActivity;

/**
 * The AC screen. Format A (remote 0 of fonts_ac_Daikin.txt, "raw" and "type"): codes are
 * microsecond lists sent as they are, power at 38000 and the rest at 40000. Format B (remote 1):
 * keys such as "Cool Temp 25" holding cycles codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AcRemoteTest {

    private static final String FILE = "fonts_ac_Daikin.txt";

    private Activity ac;

    private JSONObject open(int index) throws Exception {
        // The expected codes come from the same asset file the screen reads, so the test follows
        // the data.
        ac = RemoteScreensTest.open(RemoteACActivity.class, "Daikin", FILE, index);
        return TestSupport.remoteCodes(FILE, index);
    }

    private void press(int id) {
        // The controls act on touch-down, so only ACTION_DOWN is dispatched.
        ac.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private String shown(int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /** The log line of a format A code sent as it is. */
    private static String raw(int frequency, String code) {
        // Format A codes are comma-separated microseconds, possibly with spaces. For example,
        // "9000, 4500" at 38000 gives "transmit 38000: [9000, 4500]".
        String[] parts = code.split(",");
        int[] micros = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            micros[i] = Integer.parseInt(parts[i].trim());
        }
        return "transmit " + frequency + ": " + Arrays.toString(micros);
    }

    @Test
    public void powerTogglesAndWhileOffTheOtherControlsSendNothing() throws Exception {
        JSONObject codes = open(0);
        // One banner after coming back means the earlier banner was released rather than added to.
        assertEquals(1, TestSupport.bannersAfterComingBack(ac));
        press(R.id.id_power);
        assertEquals(raw(38000, codes.getString("Power On")), TestSupport.lastTransmission());
        assertEquals("26", shown(R.id.id_tempture));
        press(R.id.id_power);
        assertEquals(raw(38000, codes.getString("Power Off")), TestSupport.lastTransmission());
        assertEquals("Off", shown(R.id.id_tempture));

        // While the AC is off, mode, fan, swing and both temperature keys must add no
        // transmission.
        int sent = TestSupport.transmissions().size();
        for (int id : new int[]{R.id.id_mode, R.id.id_speed, R.id.id_swing, R.id.id_tempture_down, R.id.id_tempture_up}) {
            press(id);
        }
        assertEquals(sent, TestSupport.transmissions().size());
        assertEquals("Off", shown(R.id.id_tempture));
    }

    @Test
    public void formatATemperatureStaysWithinItsLimitsAndModeFanAndSwingFollowTheFileOptions() throws Exception {
        JSONObject codes = open(0);
        press(R.id.id_power);
        press(R.id.id_tempture_down);
        assertEquals(raw(40000, codes.getString("Temp 25")), TestSupport.lastTransmission());
        assertEquals("25", shown(R.id.id_tempture));
        // From 25, five presses reach 30, and the sixth stays at 30 and resends Temp 30.
        for (int i = 0; i < 6; i++) {
            press(R.id.id_tempture_up);
        }
        List<String> sent = TestSupport.transmissions();
        assertEquals(raw(40000, codes.getString("Temp 30")), sent.get(sent.size() - 2));
        assertEquals(raw(40000, codes.getString("Temp 30")), sent.get(sent.size() - 1));
        assertEquals("30", shown(R.id.id_tempture));

        // Power on shows Cool and Fan Medium; each press moves to the file's next option.
        for (String mode : Arrays.asList("Heat", "Auto", "Cool")) {
            // Power on starts at Cool, so the file's order is Cool, Heat, Auto, then back to Cool.
            press(R.id.id_mode);
            assertEquals(raw(40000, codes.getString(mode)), TestSupport.lastTransmission());
            assertEquals(mode, shown(R.id.id_mode_view));
        }
        for (String fan : Arrays.asList("Fan High", "Fan Auto", "Fan Low", "Fan Medium")) {
            press(R.id.id_speed);
            assertEquals(raw(40000, codes.getString(fan)), TestSupport.lastTransmission());
            assertEquals(fan, shown(R.id.id_speed_view));
        }
        for (String swing : Arrays.asList("swing up", "swing middle", "swing down", "swing auto")) {
            press(R.id.id_swing);
            assertEquals(raw(40000, codes.getString(swing)), TestSupport.lastTransmission());
        }
        // From 30, twelve presses reach 18, and the thirteenth stays at 18 and resends Temp 18.
        for (int i = 0; i < 13; i++) {
            press(R.id.id_tempture_down);
        }
        sent = TestSupport.transmissions();
        assertEquals(raw(40000, codes.getString("Temp 18")), sent.get(sent.size() - 2));
        assertEquals(raw(40000, codes.getString("Temp 18")), sent.get(sent.size() - 1));
        assertEquals("18", shown(R.id.id_tempture));
    }

    @Test
    public void formatBSendsTheNamedKeyOfEachStepWithinItsLimits() throws Exception {
        JSONObject codes = open(1);
        press(R.id.id_power);
        // Format B holds cycles codes, so the expected line goes through expectedTransmission, not
        // raw.
        assertEquals(TestSupport.expectedTransmission(codes.getString("Power On")), TestSupport.lastTransmission());
        assertEquals("26", shown(R.id.id_tempture));
        press(R.id.id_tempture_down);
        // Temperature keys carry the current mode, here "Cool Temp 25".
        assertEquals(TestSupport.expectedTransmission(codes.getString("Cool Temp 25")), TestSupport.lastTransmission());
        assertEquals("25", shown(R.id.id_tempture));

        for (String mode : Arrays.asList("Dry", "Fan", "Heat", "Auto", "Cool")) {
            press(R.id.id_mode);
            assertEquals(TestSupport.expectedTransmission(codes.getString(mode)), TestSupport.lastTransmission());
            assertEquals(mode, shown(R.id.id_mode_view));
        }
        // Each fan step sends the code of the speed it shows, through all four speeds.
        List<String> speeds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            press(R.id.id_speed);
            speeds.add(shown(R.id.id_speed_view));
            assertEquals(TestSupport.expectedTransmission(codes.getString(speeds.get(i))), TestSupport.lastTransmission());
        }
        // Four distinct names show the fan cycle visits every speed before repeating.
        assertEquals(4, new HashSet<>(speeds).size());
        // Swing has two positions and alternates between them.
        for (String swing : Arrays.asList("Swing 1", "Swing 2", "Swing 1")) {
            press(R.id.id_swing);
            assertEquals(TestSupport.expectedTransmission(codes.getString(swing)), TestSupport.lastTransmission());
        }
        // From 25, seven presses reach 18 and the eighth resends Cool Temp 18. The mode cycle
        // above ended on Cool.
        for (int i = 0; i < 8; i++) {
            press(R.id.id_tempture_down);
        }
        List<String> sent = TestSupport.transmissions();
        assertEquals(TestSupport.expectedTransmission(codes.getString("Cool Temp 18")), sent.get(sent.size() - 2));
        assertEquals(TestSupport.expectedTransmission(codes.getString("Cool Temp 18")), sent.get(sent.size() - 1));
        assertEquals("18", shown(R.id.id_tempture));
    }
}
