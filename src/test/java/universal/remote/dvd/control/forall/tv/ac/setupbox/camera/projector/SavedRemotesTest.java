/*
 * Robolectric tests of the saved-remotes home and the splash that leads to it. They cover launch,
 * the empty state, the list of saved remote files, opening a row on its remote screen, and
 * deleting one or all remotes behind a confirmation dialog. Remote files are written straight into
 * the Favourites folder through TestSupport before home() builds and idles the list. Clicks that
 * start work are followed by idle(), and AsyncTasks run inline, so each assertion sees the
 * finished result.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.MainActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteCAMERActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.RemoteTVActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SaveRemoteActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SplashHomeActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {

    @Before
    public void runTasksAtOnce() {
        // AsyncTask work runs on the calling thread at once, so loading and deleting done through
        // tasks is complete when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The list is built and then idled so its rows are bound before a test reads them.
     */
    private SaveRemoteActivity home() {
        SaveRemoteActivity activity = Robolectric.buildActivity(SaveRemoteActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listSavedRemote);
    }

    @Test
    public void launcherOpensTheSavedRemotes() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be the splash, and the splash must start the saved list and
        // finish.
        assertEquals(SplashHomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashHomeActivity.class, launch).setup().get();
        TestSupport.follow(splash, SaveRemoteActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutSavedRemotesTheHomeShowsTheNoRemoteViewAndAddRemoteOpensTheDeviceTypes() {
        SaveRemoteActivity activity = home();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yes_remote).getVisibility());
        // With nothing saved, the delete-all button is disabled and the add-remote layout opens
        // MainActivity.
        assertFalse(activity.findViewById(R.id.del).isEnabled());
        assertEquals(1, TestSupport.bannersAfterComingBack(activity));
        activity.findViewById(R.id.layout_add_remote).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedRemoteIsListedAndOpensOnItsRemoteScreenWithTheShortcutButton() throws Exception {
        String file = TestSupport.saveRemote("Sony", "Living Room Sony Tv", "objects_tv_Sony.txt", 0);
        TestSupport.saveRemote("Canon", "Canon Camera", "controls_camera_Canon.txt", 1);
        SaveRemoteActivity activity = home();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // The row is found by its displayed name, because the tests do not rely on the order in
        // which saved files are listed.
        View row = null;
        for (int i = 0; i < 2; i++) {
            View item = list(activity).findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.id_remotename)).getText().toString().equals("Living Room Sony Tv")) {
                row = item;
            }
        }
        row.findViewById(R.id.rc_row).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteTVActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(file, opened.getStringExtra("file"));
        assertEquals("Living Room Sony Tv", opened.getStringExtra("name"));
        // Opening a row sets the static RemoteUtils.showShortcutButton flag, and creating the
        // remote screen must show the button and clear the flag again.
        assertTrue(RemoteUtils.showShortcutButton);

        RemoteTVActivity remote = Robolectric.buildActivity(RemoteTVActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, remote.findViewById(R.id.switch_button).getVisibility());
        assertFalse(RemoteUtils.showShortcutButton);
    }

    @Test
    public void theSavedNameTellsTheScreen() throws Exception {
        // The saved file's name alone decides which screen opens: this Havells entry, from a fan
        // data file, must open RemoteCAMERActivity with id "camera".
        TestSupport.saveRemote("Havells", "Bedroom Havells Fan", "controls_fan_Havells.txt", 0);
        SaveRemoteActivity activity = home();
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteCAMERActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("camera", opened.getStringExtra("id"));
    }

    @Test
    public void longPressDeletesOneRemoteAfterConfirming() throws Exception {
        String kept = TestSupport.saveRemote("Sony", "Sony Tv", "objects_tv_Sony.txt", 0);
        String deleted = TestSupport.saveRemote("Epson", "Epson Projector", "proj_project_Epson.txt", 1);
        SaveRemoteActivity activity = home();
        // position stays -1 if no row shows "Epson Projector", which would then fail at
        // findViewHolderForAdapterPosition.
        int position = -1;
        for (int i = 0; i < 2; i++) {
            View item = list(activity).findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.id_remotename)).getText().toString().equals("Epson Projector")) {
                position = i;
            }
        }
        list(activity).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must leave the file in place; the same row is then long-pressed
        // again and confirmed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(new File(TestSupport.favourites(), deleted).exists());

        list(activity).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Only the confirmed remote's file goes; the other file stays and the adapter shrinks to
        // one row.
        assertFalse(new File(TestSupport.favourites(), deleted).exists());
        assertTrue(new File(TestSupport.favourites(), kept).exists());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void deleteAllEmptiesTheListAfterConfirming() throws Exception {
        TestSupport.saveRemote("Sony", "Sony Tv", "objects_tv_Sony.txt", 0);
        TestSupport.saveRemote("Denon", "Denon AV Receiver", "animations_av_Denon.txt", 0);
        SaveRemoteActivity activity = home();
        activity.findViewById(R.id.del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The folder itself remains with no files in it, and the home switches to the no-remote
        // view with a toast.
        assertEquals(0, TestSupport.favourites().listFiles().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_remote).getVisibility());
        assertEquals("All Remote Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }
}
