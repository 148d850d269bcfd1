package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SelectCompanyActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

@RunWith(RobolectricTestRunner.class)
public class RemoteUtilsTest {

    @Test
    public void prontoBecomesFrequencyAndCyclesWhateverTheHeaderCounts() {
        assertEquals("38028,342,171,21,21", RemoteUtils.convertProntoCode("0000 006D 0002 0000 0156 00AB 0015 0015"));
        assertEquals("40244,96,24,24,992", RemoteUtils.convertProntoCode("0000 0067 0001 0001 0060 0018 0018 03E0"));
    }

    @Test
    public void offlineAScreenClosesWithAWarning() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SelectCompanyActivity companies = Robolectric.buildActivity(SelectCompanyActivity.class,
                new Intent().putExtra("id", "tv")).create().get();
        assertTrue(companies.isFinishing());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
