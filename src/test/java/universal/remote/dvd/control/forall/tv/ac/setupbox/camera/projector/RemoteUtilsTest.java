/*
 * Tests two RemoteUtils-level behaviours. Pronto hex codes convert into the "frequency,cycles..."
 * form. Every screen of the app, from the saved list to each device remote, closes itself with a
 * toast when no network is active.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.LetsStartActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteACActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteAVActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteCAMERActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteDVDActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteMatchActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemotePROJActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemotePairedActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteSTBActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteTVActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SaveRemoteActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SelectCompanyActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

@RunWith(RobolectricTestRunner.class)
public class RemoteUtilsTest {

    @Test
    public void prontoBecomesFrequencyAndCyclesWhateverTheHeaderCounts() {
        // 0x6D = 109, so 1000000 / (109 × 0.241246) ≈ 38028.9, truncated to 38028; 0x0156, 0x00AB
        // and 0x0015 become 342, 171 and 21.
        assertEquals("38028,342,171,21,21", RemoteUtils.convertProntoCode("0000 006D 0002 0000 0156 00AB 0015 0015"));
        // The header here counts one pair once and one pair in repeat, but every pair after the
        // four header words is still kept: 0x67 = 103 gives 40244, and 0x60, 0x18, 0x3E0 give 96,
        // 24, 992.
        assertEquals("40244,96,24,24,992", RemoteUtils.convertProntoCode("0000 0067 0001 0001 0060 0018 0018 03E0"));
    }

    @Test
    public void offlineEachScreenClosesWithAWarning() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline to every screen below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(SaveRemoteActivity.class, SelectCompanyActivity.class,
                LetsStartActivity.class, RemoteMatchActivity.class, RemotePairedActivity.class, RemoteTVActivity.class,
                RemoteSTBActivity.class, RemoteACActivity.class, RemoteDVDActivity.class, RemoteCAMERActivity.class,
                RemoteAVActivity.class, RemotePROJActivity.class)) {
            // The toast record is cleared for each screen, so a toast left by an earlier screen
            // cannot satisfy the check.
            ShadowToast.reset();
            // Every screen gets the same intent with id "tv", so screens that read that extra
            // still reach their network check.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", "tv")).setup().get();
            // The screen's name is the failure message, to tell which screen stayed open.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        }
    }
}
