package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lib.billing.client.api.core.BillingHelper;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.LetsStartActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.MainActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteMatchActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemotePairedActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteTVActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SelectCompanyActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.ActivityHelper;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

/**
 * The way to a new remote: device types, companies, Let's start, testing the remotes, pairing
 * and saving. Each step starts from the intent the step before it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingFlowTest {

    private MainActivity main;

    @Before
    public void openDeviceTypes() {
        // AsyncTasks run inline on the calling thread, so loading ends before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Flushes posted work so the grid has its rows.
        TestSupport.idle();
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lays out the list, since an unbound position gives a null holder.
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the TV type: position 1 of the grid, after AC. */
    private SelectCompanyActivity tvCompanies() {
        row(main.findViewById(R.id.remote_list), 1).performClick();
        return TestSupport.follow(main, SelectCompanyActivity.class);
    }

    private LetsStartActivity letsStartForSony() {
        SelectCompanyActivity companies = tvCompanies();
        // Row 2 is Sony, as the companies show sorted: Philips, Samsung, Sony.
        row(companies.findViewById(R.id.remote_list), 2).performClick();
        return TestSupport.follow(companies, LetsStartActivity.class);
    }

    private RemoteMatchActivity remoteTest() {
        LetsStartActivity letsStart = letsStartForSony();
        // Let's start opens the remote test only after an approved purchase.
        BillingHelper.approveNextPurchaseForTest();
        letsStart.findViewById(R.id.id_letsStart).performClick();
        return TestSupport.follow(letsStart, RemoteMatchActivity.class);
    }

    private static void pressPower(RemoteMatchActivity match) {
        match.findViewById(R.id.id_test_power).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void deviceTypesAreStoredOnceAndTheTappedTypeOpensItsCompanies() {
        RecyclerView grid = main.findViewById(R.id.remote_list);
        // Nine types, one for each TYPE_IDS entry.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("TV", text(row(grid, 1), R.id.id_remotename));
        // The first MainActivity stored the list under REMOTES_KEY.
        assertEquals(9, new ActivityHelper(main).loadRemotes(RemoteUtils.REMOTES_KEY).size());

        // A second start reads the stored list and keeps the same order through position 8.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Wifi Device", text(row(restarted.findViewById(R.id.remote_list), 8), R.id.id_remotename));

        row(grid, 1).performClick();
        Intent companies = shadowOf(main).getNextStartedActivity();
        // The company screen gets the type key and the icon name as extras.
        assertEquals("tv", companies.getStringExtra("id"));
        assertEquals("ic_tv", companies.getStringExtra("imagename"));
    }

    @Test
    public void theShareIconSendsAShareChooser() {
        // ivRemoveAds is the share icon on this screen.
        main.findViewById(R.id.ivRemoveAds).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test
    public void companiesAreSortedSearchedAndOpenLetsStartWithTheirDataFile() {
        SelectCompanyActivity companies = tvCompanies();
        RecyclerView list = companies.findViewById(R.id.remote_list);
        EditText search = companies.findViewById(R.id.ed_search);
        assertEquals("Philips", text(row(list, 0), R.id.id_remotename));
        assertEquals(1, TestSupport.bannersAfterComingBack(companies));

        // Search ignores case, and "SO" matches only Sony.
        search.setText("SO");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sony", text(row(list, 0), R.id.id_remotename));
        // No match hides the list and shows the empty view.
        search.setText("xyz");
        assertEquals(View.VISIBLE, companies.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The cross clears the search and restores all three companies.
        companies.findViewById(R.id.id_cross).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        // "@" is filtered out of the search field.
        search.getText().append("@");
        assertEquals("", search.getText().toString());

        row(list, 2).performClick();
        Intent letsStart = shadowOf(companies).getNextStartedActivity();
        // The extra equals companyFileName("tv", "Sony").
        assertEquals("objects_tv_Sony.txt", letsStart.getStringExtra("filename"));
        assertEquals("Sony", letsStart.getStringExtra("name"));
        assertEquals("tv", letsStart.getStringExtra("id"));

        // Back returns by starting MainActivity and finishing this screen.
        companies.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(companies).getNextStartedActivity().getComponent().getClassName());
        assertTrue(companies.isFinishing());
    }

    @Test
    public void letsStartCountsTheRemotesAndNeedsThePurchase() {
        LetsStartActivity letsStart = letsStartForSony();
        // Two remotes are in objects_tv_Sony.txt, so the count reads 2.
        assertEquals("2 Remote found for Sony Tv", text(letsStart.getWindow().getDecorView(), R.id.id_text1));

        // Without an approved purchase nothing starts and INAPP stays unset.
        letsStart.findViewById(R.id.id_letsStart).performClick();
        assertNull(shadowOf(letsStart).getNextStartedActivity());
        assertEquals("", letsStart.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getString("INAPP", ""));

        BillingHelper.approveNextPurchaseForTest();
        letsStart.findViewById(R.id.id_letsStart).performClick();
        assertEquals(RemoteMatchActivity.class.getName(), shadowOf(letsStart).getNextStartedActivity().getComponent().getClassName());
        // After one purchase INAPP is "Yes", and later taps start the test without a new approval.
        letsStart.findViewById(R.id.id_letsStart).performClick();
        Intent match = shadowOf(letsStart).getNextStartedActivity();
        assertEquals(RemoteMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("Tv", match.getStringExtra("type"));
        assertEquals("Yes", letsStart.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getString("INAPP", ""));
    }

    @Test
    public void eachRemoteIsTestedOnPowerTheArrowsStopAtTheEndsAndNoOnTheLastWrapsToTheFirst() throws Exception {
        RemoteMatchActivity match = remoteTest();
        TextView label = match.findViewById(R.id.testbutton);
        // The label counts the remotes in the file from 01.
        assertEquals("Test Tv Remote (01/02)", label.getText().toString());
        assertEquals(1, TestSupport.bannersAfterComingBack(match));

        // Power sends remote 0's power code and asks whether it worked.
        pressPower(match);
        assertEquals(TestSupport.expectedTransmission(TestSupport.remoteCodes("objects_tv_Sony.txt", 0).getString("power")),
                TestSupport.lastTransmission());
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_dailog).getVisibility());
        assertEquals("Sony Remote 01 is working for your Tv ?", text(match.getWindow().getDecorView(), R.id.txt_dialog));
        // No moves on to the next remote.
        match.findViewById(R.id.layout_dailog_no).performClick();
        assertEquals("Test Tv Remote (02/02)", label.getText().toString());

        pressPower(match);
        assertEquals(TestSupport.expectedTransmission(TestSupport.remoteCodes("objects_tv_Sony.txt", 1).getString("power")),
                TestSupport.lastTransmission());
        // No on the last remote wraps to the first and shows a toast.
        match.findViewById(R.id.layout_dailog_no).performClick();
        assertEquals("Test Tv Remote (01/02)", label.getText().toString());
        assertEquals("Set device proper to sensor", ShadowToast.getTextOfLatestToast());

        View left = match.findViewById(R.id.id_leftArrow);
        View right = match.findViewById(R.id.id_rightArrow);
        // Left on the first remote does nothing.
        left.performClick();
        assertEquals("Test Tv Remote (01/02)", label.getText().toString());
        right.performClick();
        // The second right press stays on 02 and leaves right unclickable at the end.
        right.performClick();
        assertEquals("Test Tv Remote (02/02)", label.getText().toString());
        assertFalse(right.isClickable());
        left.performClick();
        assertEquals("Test Tv Remote (01/02)", label.getText().toString());
        assertFalse(left.isClickable());
        right.performClick();
        pressPower(match);
        // Yes on remote 02 hands the zero-based index 1 to RemotePairedActivity.
        match.findViewById(R.id.layout_dailog_yes).performClick();
        Intent paired = shadowOf(match).getNextStartedActivity();
        assertEquals(RemotePairedActivity.class.getName(), paired.getComponent().getClassName());
        assertEquals(1, paired.getIntExtra("index", -1));
    }

    @Test
    public void savingThePairedRemoteWritesItsCodesAndOpensItsRemote() throws Exception {
        RemoteMatchActivity match = remoteTest();
        pressPower(match);
        match.findViewById(R.id.layout_dailog_yes).performClick();
        RemotePairedActivity paired = TestSupport.follow(match, RemotePairedActivity.class);
        assertEquals(1, TestSupport.bannersAfterComingBack(paired));
        EditText name = paired.findViewById(R.id.ed_device_name);
        // The name starts as the company plus the type.
        assertEquals("Sony Tv", name.getText().toString());
        // "@" is rejected because the saved file name uses it to separate company, name and data
        // file.
        name.getText().append("@");
        assertEquals("Sony Tv", name.getText().toString());
        // The Bedroom button puts "Bedroom " before the name.
        paired.findViewById(R.id.ll_bedroom).performClick();

        paired.findViewById(R.id.pair_data).performClick();
        TestSupport.idle();
        // This is remote 0 of objects_tv_Sony.txt, saved as Bedroom Sony Tv.
        String saved = "Sony@Bedroom Sony Tv@objects_tv_Sony_0.txt";
        File file = new File(TestSupport.favourites(), saved);
        // The saved file holds exactly that remote's JSON entry.
        assertEquals(TestSupport.remoteCodes("objects_tv_Sony.txt", 0).toString(),
                new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).toString());

        Intent remote = shadowOf(paired).getNextStartedActivity();
        assertEquals(RemoteTVActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals(saved, remote.getStringExtra("file"));
        assertEquals("Bedroom Sony Tv", remote.getStringExtra("name"));
        // With finishPreviousScreens set, saving finishes the grid and the test screen behind it.
        assertTrue(main.isFinishing());
        assertTrue(match.isFinishing());
    }
}
