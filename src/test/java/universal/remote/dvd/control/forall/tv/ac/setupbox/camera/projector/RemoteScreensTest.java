/*
 * Robolectric tests that reach each device remote screen the way a user does and check what its
 * buttons send. The open helper empties the saved-remotes folder and saves one remote's codes
 * there. openSaved then clicks row 0 of the saved list and starts the screen that the click
 * launched. The IR library writes each send to the log, and TestSupport turns the same data-file
 * entry into the log line a press should give. Other tests edit the saved codes first, open a
 * screen on a file that does not exist, or pin a shortcut.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteACActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteAVActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteCAMERActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteDVDActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemotePROJActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteSTBActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteTVActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SaveRemoteActivity;

@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {

    /** Opens the only saved remote from the saved list, as the user does. */
    static <T extends Activity> T openSaved(Class<T> screen) {
        // The saved list is idled after setup so the RecyclerView binds its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        SaveRemoteActivity home = Robolectric.buildActivity(SaveRemoteActivity.class).setup().get();
        TestSupport.idle();
        ((RecyclerView) home.findViewById(R.id.listSavedRemote)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // follow fails unless the row click started exactly this screen class, so a wrong mapping
        // from saved remote to screen shows up here.
        return TestSupport.follow(home, screen);
    }

    /**
     * Deleting every saved file first leaves the new remote as the only row, which is the row 0
     * that openSaved clicks; listFiles gives null while the folder does not exist yet, hence the
     * empty-array fallback.
     */
    static <T extends Activity> T open(Class<T> screen, String company, String dataFile, int index) throws Exception {
        File[] saved = TestSupport.favourites().listFiles();
        for (File file : saved == null ? new File[0] : saved) {
            file.delete();
        }
        TestSupport.saveRemote(company, company + " Remote", dataFile, index);
        return openSaved(screen);
    }

    /** Of remotes 0 and 1 of each file, one is in cycles form and the other in Pronto form. */
    private static void assertButtonsSendTheirCodes(Class<? extends Activity> screen, String company, String dataFile,
                                                    int... indexes) throws Exception {
        // Each index is saved and opened on its own, so remote 1 replaces remote 0 in the folder
        // and stays the only row.
        for (int index : indexes) {
            // The expected codes are read straight from the asset file, independently of how the
            // screen loads its saved copy.
            JSONObject codes = TestSupport.remoteCodes(dataFile, index);
            Activity activity = open(screen, company, dataFile, index);
            // A pause and resume must leave exactly one banner in the ad placeholder, not one more
            // per resume.
            assertEquals(1, TestSupport.bannersAfterComingBack(activity));
            // Only visible views that have a tag and a click listener count, and each tag is the
            // JSON key of the code that button sends.
            List<View> buttons = TestSupport.taggedButtons(activity.findViewById(android.R.id.content));
            assertFalse(buttons.isEmpty());
            for (View button : buttons) {
                String key = button.getTag().toString();
                if (button.getId() == R.id.id_extra) {
                    continue; // onCreate gives the STB's Extra button a listener that only vibrates
                }
                // lastTransmission keeps the previous line when a click sends nothing, so the
                // message names file, index and key to point at the failing button.
                button.performClick();
                assertEquals(dataFile + " " + index + " " + key,
                        TestSupport.expectedTransmission(codes.getString(key)), TestSupport.lastTransmission());
            }
        }
    }

    @Test
    public void tvButtonsSendTheirCodes() throws Exception {
        assertButtonsSendTheirCodes(RemoteTVActivity.class, "Sony", "objects_tv_Sony.txt", 0, 1);
    }

    @Test
    public void dvdButtonsSendTheirCodes() throws Exception {
        assertButtonsSendTheirCodes(RemoteDVDActivity.class, "Pioneer", "customs_dvd_Pioneer.txt", 0, 1);
    }

    @Test
    public void projectorButtonsSendTheirCodes() throws Exception {
        assertButtonsSendTheirCodes(RemotePROJActivity.class, "Epson", "proj_project_Epson.txt", 0, 1);
    }

    @Test
    public void avButtonsSendTheirCodes() throws Exception {
        assertButtonsSendTheirCodes(RemoteAVActivity.class, "Denon", "animations_av_Denon.txt", 0, 1);
    }

    @Test
    public void cameraScreenButtonsSendTheirCodes() throws Exception {
        assertButtonsSendTheirCodes(RemoteCAMERActivity.class, "Canon", "controls_camera_Canon.txt", 0, 1);
    }

    @Test
    public void setTopBoxButtonsSendTheirCodes() throws Exception {
        // Only remote 1 here, because remote 0 of the Humax file is the rc5 protocol remote
        // checked in protocolRemotesAreRenderedByTheirProtocolAtTheirCarrier.
        assertButtonsSendTheirCodes(RemoteSTBActivity.class, "Humax", "sounds_stb_Humax.txt", 1);
    }

    @Test
    public void avModeButtonCyclesThroughTheFourSoundModes() throws Exception {
        // Five presses of the one Mode button must send DSP, PRO, SELECT and SURROUND and then DSP
        // again, so the cycle wraps after four modes.
        JSONObject codes = TestSupport.remoteCodes("animations_av_Denon.txt", 0);
        Activity activity = open(RemoteAVActivity.class, "Denon", "animations_av_Denon.txt", 0);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches the text "Mode" without regard to case, and the first match is
        // taken as the mode button.
        activity.findViewById(android.R.id.content).findViewsWithText(found, "Mode", View.FIND_VIEWS_WITH_TEXT);
        List<String> expected = new ArrayList<>();
        for (String mode : Arrays.asList("mode_DSP", "mode_PRO", "mode_SELECT", "mode_SURROUND", "mode_DSP")) {
            found.get(0).performClick();
            expected.add(TestSupport.expectedTransmission(codes.getString(mode)));
        }
        // The whole log is compared, not just its last line, so opening the screen must send
        // nothing and each press must send exactly one code.
        assertEquals(expected, TestSupport.transmissions());
    }

    /** A pinned shortcut can outlive its remote: the screen then opens on a file that is gone. */
    @Test
    public void pressesOnARemoteWhoseFileIsGoneSendNothing() {
        Intent gone = new Intent().putExtra("file", "Gone@Gone Remote@animations_av_Denon_0.txt");
        Activity av = Robolectric.buildActivity(RemoteAVActivity.class, gone).setup().get();
        ArrayList<View> mode = new ArrayList<>();
        av.findViewById(android.R.id.content).findViewsWithText(mode, "Mode", View.FIND_VIEWS_WITH_TEXT);
        mode.get(0).performClick();
        Activity ac = Robolectric.buildActivity(RemoteACActivity.class, gone).setup().get();
        // The AC screen's power and temperature keys are driven by touch-down events rather than
        // clicks, so a raw ACTION_DOWN at (0, 0) is dispatched to each.
        for (int id : new int[]{R.id.id_power, R.id.id_tempture_up}) {
            ac.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        // Neither the AV mode press nor the two AC touches may log a transmission.
        assertEquals(0, TestSupport.transmissions().size());
    }

    /**
     * Protocol remotes: rc5 524 (D 8, F 12), rc6 1036 (D 4, F 12) and nec1 0x20DF0AF5 (D 0x20,
     * S 0xDF, F 0x0A), each frame worked out by hand from its protocol's bit coding.
     */
    @Test
    public void protocolRemotesAreRenderedByTheirProtocolAtTheirCarrier() throws Exception {
        // rc5 at 36 kHz: 888 and 1777 are one and two half-bits of about 889 µs, truncated to
        // whole microseconds, and 90888 is the closing gap.
        open(RemoteSTBActivity.class, "Humax", "sounds_stb_Humax.txt", 0).findViewById(R.id.powerOnOff).performClick();
        assertEquals("transmit 36000: [888, 888, 1777, 888, 888, 1777, 1777, 888, 888, 888, 888, 888, 888, 888, 888, "
                + "1777, 888, 888, 1777, 888, 888, 90888]", TestSupport.lastTransmission());

        // rc6 at 36 kHz: the frame opens with a leader of six 444 µs units (2666) and a two-unit
        // space (888), then 444 and 888 runs from its bit coding, then an 83916 gap.
        open(RemoteSTBActivity.class, "Arris", "sounds_stb_Arris.txt", 0).findViewById(R.id.powerOnOff).performClick();
        assertEquals("transmit 36000: [2666, 888, 444, 888, 444, 444, 444, 444, 444, 888, 888, 444, 444, 444, 444, 444, "
                + "444, 444, 444, 444, 888, 888, 444, 444, 444, 444, 444, 444, 444, 444, 444, 444, 888, 444, 444, 888, "
                + "444, 444, 444, 83916]", TestSupport.lastTransmission());

        open(RemoteSTBActivity.class, "Pace", "sounds_stb_Pace.txt", 0).findViewById(R.id.powerOnOff).performClick();
        // nec1 at 38 kHz: a 9026/4500 leader, then each bit is a 552 mark followed by a 1684 space
        // for one or a 552 space for zero.
        StringBuilder nec = new StringBuilder("transmit 38000: [9026, 4500");
        // The 32 bits are D, S, F and F's complement 0xF5, each sent least significant bit first,
        // e.g. D 0x20 = 00100000 gives 00000100.
        for (char bit : "00000100111110110101000010101111".toCharArray()) {
            nec.append(bit == '1' ? ", 552, 1684" : ", 552, 552");
        }
        // A final 552 mark ends the frame, followed by a 39763 gap.
        assertEquals(nec.append(", 552, 39763]").toString(), TestSupport.lastTransmission());
    }

    @Test
    public void protocolRemoteHidesTheKeysItLacks() throws Exception {
        JSONObject codes = TestSupport.remoteCodes("sounds_stb_Pace.txt", 0);
        // A key whose code is 0 must hide its button entirely, while a key missing from the codes
        // (index) must leave its button invisible but holding its place, and unclickable.
        codes.put("mute", 0);
        codes.remove("index");
        // The _9 suffix gives this edited copy its own file name; it is the only file saved in
        // this test, so openSaved opens it.
        TestSupport.saveCodes("Pace@Test@sounds_stb_Pace_9.txt", codes);
        Activity activity = openSaved(RemoteSTBActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.id_mute).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_index).getVisibility());
        assertFalse(activity.findViewById(R.id.id_index).isClickable());
        // menu_full keeps a code, so it stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_full).getVisibility());
    }

    @Test
    public void exitKeyWithoutACodeShowsAndSendsTheBackCode() throws Exception {
        JSONObject codes = TestSupport.remoteCodes("sounds_stb_Humax.txt", 1);
        // With an empty exit code, the exit key must still be shown and must send the back code
        // instead.
        codes.put("raw", "1");
        codes.put("exit", "");
        TestSupport.saveCodes("Humax@Test@sounds_stb_Humax_9.txt", codes);
        View exit = openSaved(RemoteSTBActivity.class).findViewById(R.id.id_back_btn);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertEquals(TestSupport.expectedTransmission(codes.getString("back")), TestSupport.lastTransmission());
    }

    @Test
    public void cameraOpenedFromTheSavedListShowsPowerNotShutter() throws Exception {
        // Opened from the saved list, the camera screen shows its power button and hides the
        // shutter button.
        Activity activity = open(RemoteCAMERActivity.class, "Canon", "controls_camera_Canon.txt", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.power_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_btn).getVisibility());
    }

    @Test
    public void shortcutButtonPinsAShortcutThatReopensTheRemote() throws Exception {
        String file = TestSupport.saveRemote("Sony", "Living Room Sony Tv", "objects_tv_Sony.txt", 0);
        Activity activity = openSaved(RemoteTVActivity.class);
        // The shortcut button is visible only because the screen was reached from the saved list.
        View switchButton = activity.findViewById(R.id.switch_button);
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        switchButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut is pinned. It is labelled with the saved device name, and it
        // reopens RemoteTVActivity with the saved file name in the "file" extra, the same extra
        // the missing-file test feeds by hand.
        assertEquals(1, pinned.size());
        assertEquals("Living Room Sony Tv", pinned.get(0).getShortLabel().toString());
        assertEquals(RemoteTVActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals(file, pinned.get(0).getIntent().getStringExtra("file"));
    }
}
