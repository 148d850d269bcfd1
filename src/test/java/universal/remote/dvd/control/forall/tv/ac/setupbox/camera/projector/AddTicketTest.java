package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.AddTicketActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteTVActivity;

@RunWith(RobolectricTestRunner.class)
public class AddTicketTest {

    private AddTicketActivity openFromRemote() throws Exception {
        // A saved Sony remote lets RemoteTVActivity open from its file extra.
        TestSupport.saveRemote("Sony", "Sony Tv", "objects_tv_Sony.txt", 0);
        RemoteTVActivity remote = Robolectric.buildActivity(RemoteTVActivity.class,
                new android.content.Intent().putExtra("file", "Sony@Sony Tv@objects_tv_Sony_0.txt")).setup().get();
        // The not-working link is the way into AddTicketActivity here.
        remote.findViewById(R.id.txt_notworking).performClick();
        return TestSupport.follow(remote, AddTicketActivity.class);
    }

    @Test
    public void aTicketTakesItsSubjectFiltersItsFieldsAndIsSubmitted() throws Exception {
        AddTicketActivity ticket = openFromRemote();
        ticket.findViewById(R.id.id_subject).performClick();
        ListView subjects = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the subject list is "AC Remote".
        subjects.performItemClick(subjects.getChildAt(2), 2, 2);
        assertEquals("AC Remote", ((TextView) ticket.findViewById(R.id.id_subject)).getText().toString());

        EditText brand = ticket.findViewById(R.id.id_brand_name);
        // The brand field drops "@" and keeps letters, while the mobile field below keeps only
        // digits.
        brand.getText().append("@");
        brand.getText().append("S");
        assertEquals("S", brand.getText().toString());
        EditText mobile = ticket.findViewById(R.id.id_mobile);
        mobile.getText().append("a");
        mobile.getText().append("5");
        assertEquals("5", mobile.getText().toString());

        ticket.findViewById(R.id.submit_ticket).performClick();
        assertEquals("Submit Ticket Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(ticket.isFinishing());
    }

    @Test
    public void withoutANetworkTheTicketIsNotSubmitted() throws Exception {
        AddTicketActivity ticket = openFromRemote();
        ConnectivityManager connectivity = (ConnectivityManager) ticket.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkAvailable false, so submitting shows no toast and
        // the screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ticket.findViewById(R.id.submit_ticket).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ticket.isFinishing());
    }

    @Test
    public void theBillingServiceIsBoundAndAsksForPurchases() {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is preset to true and later read with a default of true, so false proves the
        // screen wrote it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_ads_removed", true).commit();
        // Robolectric connects bindService only to a component given a binder here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new Binder());
        Robolectric.buildActivity(AddTicketActivity.class).setup();
        TestSupport.idle();
        assertEquals("com.android.vending", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getPackage());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_ads_removed", true));
    }
}
