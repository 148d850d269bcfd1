/*
 * Lists the remotes saved as files in the app's private "Favourites" folder, opens a chosen one in
 * the screen for its kind, and lets the user delete one remote or all of them. loadRemotes turns
 * each file name into a RemoteModel, fills the shared remotes list and gives it to a new
 * RemoteAdapter whose click listener calls openRemote and whose long-click listener deletes a
 * single file. Opening a remote and leaving the screen both try to show the application's
 * interstitial ad first, and continue only when it is dismissed or fails. When its checks pass,
 * onCreate builds the views, and onResume, which runs after it, loads the list and a new banner
 * each time the screen comes back.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.adapter.RemoteAdapter;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.listener.RemoteClickListener;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.listener.RemoteItemLongClickListener;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.RemoteModel;

public class SaveRemoteActivity extends AppCompatActivity {

    /**
     * Static, so it keeps its value after this screen ends; every open path assigns it just before
     * calling launchRemoteScreen.
     */
    public static RemoteModel selectedRemote;
    LinearLayout addRemoteLayout;
    LinearLayout yesRemoteLayout;
    LinearLayout noRemoteLayout;
    ImageView deleteButton;
    /**
     * The adapter receives this same list object, so removing a row here and calling
     * notifyDataSetChanged updates the screen without a reload.
     */
    ArrayList<RemoteModel> remotes = new ArrayList<>();
    RemoteAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Replaced on every onResume and destroyed in onDestroy.
     */
    private AdView adView;

    /**
     * Rebuilds the rows from the folder on each call, then installs a new adapter and attaches
     * both listeners again. An empty folder shows the no-remote layout and dims and disables the
     * delete-all button.
     */
    private void loadRemotes() {

        // Clearing first keeps a reload from adding second copies of rows already shown.
        if (remotes != null)
            remotes.clear();
        File[] list;
        int length;
        int i;
        RemoteModel remoteModel;
        String favFolderPath = new ContextWrapper(getApplicationContext())
                .getFilesDir().getAbsolutePath() + "/Favourites/";
        File favFolder = new File(favFolderPath);
        // Creates the folder on first run, so listFiles has a directory to read and returns no
        // entries.
        if (!favFolder.exists()) {
            favFolder.mkdir();
        }
        list = favFolder.listFiles();
        length = list.length;

        File f;
        for (i = 0; i < length; i++) {
            f = list[i];
            remoteModel = new RemoteModel();
            // the saved file's name tells which kind of remote it holds
            if (f.getName().contains("animations")) {
                remoteModel.setCategory("av");
                remoteModel.setImageName("ic_speaker");
            } else if (f.getName().contains("controls")) {
                remoteModel.setCategory("camera");
                remoteModel.setImageName("ic_camera");
            } else if (f.getName().contains("fonts")) {
                remoteModel.setCategory("ac");
                remoteModel.setImageName("ic_ac");
            } else if (f.getName().contains("objects")) {
                remoteModel.setCategory("tv");
                remoteModel.setImageName("ic_tv");
            } else if (f.getName().contains("proj")) {
                remoteModel.setCategory("project");
                remoteModel.setImageName("ic_projector");
            } else if (f.getName().contains("sounds")) {
                remoteModel.setCategory("stb");
                remoteModel.setImageName("ic_set_top_box");
            } else if (f.getName().contains("customs")) {
                remoteModel.setCategory("dvd");
                remoteModel.setImageName("iv_dvd");
            }

            // The name is split on "@". The second piece becomes the display name and the last
            // piece the index, so "x@Bedroom@5" gives name "Bedroom" and index "5". With only two
            // pieces, both come from the same piece.
            String[] nameParts = f.getName().split("@");
            String index = nameParts[nameParts.length - 1];
            Log.e("filename", "==>" + index);
            remoteModel.setIndex(index);
            remoteModel.setName(nameParts[1]);
            // The full name is kept so that a later delete can match the exact file.
            remoteModel.setFileName(f.getName());
            remotes.add(remoteModel);

        }

        // Rows appear in the reverse of the order that listFiles returned.
        Collections.reverse(remotes);

        // The visibility of the two layouts and the state of the delete-all button depend on
        // whether any remote was found.
        if (remotes.size() != 0) {
            if (yesRemoteLayout != null)
                yesRemoteLayout.setVisibility(View.VISIBLE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.GONE);

            if (deleteButton != null) {
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1f);
            }

        } else {
            if (deleteButton != null) {
                deleteButton.setAlpha(.5f);
                deleteButton.setEnabled(false);
            }

            if (yesRemoteLayout != null)
                yesRemoteLayout.setVisibility(View.GONE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.VISIBLE);
        }

        adapter = new RemoteAdapter(SaveRemoteActivity.this, remotes);

        // Without the list view there is nowhere to attach the adapter, so the listeners are not
        // set either.
        if (recyclerView == null || adapter == null) return;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        // The list keeps the divider of its first load.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new RemoteClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RemoteUtils.showShortcutButton = true;
                openRemote(position);

            }
        });
        adapter.setLongClickListener(new RemoteItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // A long press asks for confirmation, and only "Yes" removes the file and the row.
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                        new androidx.appcompat.app.AlertDialog.Builder(SaveRemoteActivity.this);
                alertDialogBuilder.setMessage("Do you want to delete?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File[] list;
                        int length;
                        int i;
                        // Lists the folder again instead of relying on the list, and deletes each
                        // file whose name equals the row's file name, ignoring case.
                        String favFolderPath = new ContextWrapper(SaveRemoteActivity.this)
                                .getFilesDir().getAbsolutePath() + "/Favourites/";
                        File favFolder = new File(favFolderPath);
                        if (!favFolder.exists()) {
                            favFolder.mkdir();
                        }
                        list = favFolder.listFiles();
                        length = list.length;
                        File f;
                        for (i = 0; i < length; i++) {
                            f = list[i];
                            if (f.getName().equalsIgnoreCase(remotes.get(position).getFileName())) {
                                f.delete();
                            }
                        }

                        // position is the row index captured at the long press. The row is removed
                        // from memory whether or not a matching file was found.
                        remotes.remove(position);


                        if (remotes.size() != 0) {
                            if (yesRemoteLayout != null)
                                yesRemoteLayout.setVisibility(View.VISIBLE);
                            if (noRemoteLayout != null)
                                noRemoteLayout.setVisibility(View.GONE);

                            if (deleteButton != null) {
                                deleteButton.setEnabled(true);
                                deleteButton.setAlpha(1f);
                            }

                        } else {
                            if (deleteButton != null) {
                                deleteButton.setAlpha(.5f);
                                deleteButton.setEnabled(false);
                            }

                            if (yesRemoteLayout != null)
                                yesRemoteLayout.setVisibility(View.GONE);
                            if (noRemoteLayout != null)
                                noRemoteLayout.setVisibility(View.VISIBLE);
                        }

                        // Refreshes the rows, which works because the adapter holds this same
                        // remotes list.
                        adapter.notifyDataSetChanged();

                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.create();
                alertDialogBuilder.show();

            }
        });

    }


    /**
     * When online, asks the application to show its interstitial. If none is shown, the remote
     * opens at once; otherwise a listener opens it after the ad is dismissed or fails. When
     * offline, the remote opens directly.
     */
    private void openRemote(final int position) {
        if (RemoteUtils.isNetworkAvailable(this)) {
            boolean isInterstialAdReady = MainApplication.getInstance().showInterstitialAd();
            if (!isInterstialAdReady) {
                selectedRemote = remotes.get(position);
                launchRemoteScreen(selectedRemote);

            } else {
                // The listener is attached after showInterstitialAd returned true. Only the
                // dismiss and error callbacks go on to the remote; the other callbacks do nothing.
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Drops the ad that was shown and starts loading a new one, so the next
                        // open has an ad to try.
                        MainApplication.getInstance().interstitialAd.setAdListener(null);
                        MainApplication.getInstance().interstitialAd = null;

                        MainApplication.getInstance().loadInterstitialAd();

                        // Reads the row from remotes only when the ad closes, using the position
                        // captured at the click.
                        selectedRemote = remotes.get(position);
                        launchRemoteScreen(selectedRemote);

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        selectedRemote = remotes.get(position);
                        launchRemoteScreen(selectedRemote);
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
            }

        } else {
            selectedRemote = remotes.get(position);
            launchRemoteScreen(selectedRemote);
        }

    }

    /**
     * Binds the header and list views and their click handlers; loadRemotes depends on the fields
     * set here.
     */
    private void initViews() {

        ImageView backButton = findViewById(R.id.id_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the back icon through onBackPressed, so it gets the same
                // show-ad-then-finish behavior as the system back key.
                onBackPressed();
            }
        });


        addRemoteLayout = findViewById(R.id.layout_add_remote);
        addRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(SaveRemoteActivity.this, MainActivity.class));

            }
        });


        recyclerView = findViewById(R.id.listSavedRemote);
        yesRemoteLayout = findViewById(R.id.yes_remote);
        noRemoteLayout = findViewById(R.id.no_remote);
        deleteButton = findViewById(R.id.del);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the platform AlertDialog here, while the long press uses the AppCompat one.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SaveRemoteActivity.this);
                alertDialogBuilder.setTitle("Delete");
                alertDialogBuilder.setMessage("Are you sure want to delete all remotes ?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion runs off the main thread in DeleteAllRemotesTask, which reloads
                        // the list when it finishes.
                        new DeleteAllRemotesTask().execute();
                    }
                });

                // With a null listener, "No" only dismisses the dialog.
                alertDialogBuilder.setNegativeButton("No", null);
                alertDialogBuilder.show();

            }
        });


    }

    /**
     * Acts only when the current ad is not loaded. It discards that ad, loads a new one and
     * attaches a listener that calls this method again after a dismiss or an error, so the
     * application keeps an ad loading. If the ad is already loaded, nothing changes.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // Depends on loadInterstitialAd having stored a new object in interstitialAd, because
            // the field was set to null just above.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd();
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

        }
    }

    /**
     * If an interstitial was shown, the screen finishes only after the ad is dismissed (reloading
     * the ad first) or after an error. Otherwise it finishes at once.
     */
    @Override
    public void onBackPressed() {
        boolean isInterstialAdReady = MainApplication.getInstance().showInterstitialAd();
        if (isInterstialAdReady) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
                    SaveRemoteActivity.this.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    SaveRemoteActivity.this.finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else
            finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline, or with a debugger attached, a warning closes the screen and the layout is
        // never set. onResume repeats the same checks so loadRemotes only runs after the layout
        // exists.
        boolean accountPresent = RemoteUtils.isNetworkAvailable(this);
        if (!accountPresent) {
            RemoteUtils.showWarning(this);
            return;
        }
        boolean paidaccount = RemoteUtils.isDevMode();
        if (paidaccount) {
            RemoteUtils.showWarning(this);
            return;
        }

        // Reached only when both checks pass; the findViewById calls in initViews need this
        // layout.
        setContentView(R.layout.activity_save_remote);
        FirebaseAnalytics.getInstance(this);

        initViews();

    }

    /**
     * Destroys the banner before the activity is torn down.
     */
    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Runs after onCreate and on every return to the screen, so the list is rebuilt from the
     * folder each time and picks up remotes saved on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }

        // Starts an interstitial load when none is loaded, so openRemote and onBackPressed have an
        // ad to show.
        if (!MainApplication.getInstance().isInterstitialLoaded())
            MainApplication.getInstance().loadInterstitialAd();

        // Repeats the two checks from onCreate; if either fails, the list is left as it was.
        boolean accountPresent = RemoteUtils.isNetworkAvailable(this);
        if (accountPresent) {
            boolean paidaccount = RemoteUtils.isDevMode();
            if (!paidaccount)
                loadRemotes();
        }

        // Passes the previous banner, which is null on the first resume, to
        // RemoteUtils.releaseBanner. Then it adds a new banner 50 dp high to the placeholder and
        // loads it.
        RemoteUtils.releaseBanner(adView);
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(adView);

        adView.loadAd();

    }

    /**
     * Maps the category to a remote screen. The comparisons ignore case, so the "camera" set by
     * loadRemotes matches "CAMERA". A category that matches none leaves intent null, and nothing
     * starts.
     */
    void launchRemoteScreen(RemoteModel remoteModel) {

        Intent intent = null;

        if (remoteModel.getCategory().equalsIgnoreCase("ac")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteACActivity.class);

        } else if (remoteModel.getCategory().equalsIgnoreCase("tv")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteTVActivity.class);

        } else if (remoteModel.getCategory().equalsIgnoreCase("project")) {
            intent = new Intent(SaveRemoteActivity.this, RemotePROJActivity.class);

        } else if (remoteModel.getCategory().equalsIgnoreCase("stb")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteSTBActivity.class);

        } else if (remoteModel.getCategory().equalsIgnoreCase("dvd")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteDVDActivity.class);
        } else if (remoteModel.getCategory().equalsIgnoreCase("CAMERA")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteCAMERActivity.class);
        } else if (remoteModel.getCategory().equalsIgnoreCase("av")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteAVActivity.class);
        }
        if (intent != null) {
            // Passes the model's fields as extras; the category is sent under both "id" and
            // "categoryname".
            intent.putExtra("index", remoteModel.getIndex());
            intent.putExtra("id", remoteModel.getCategory());
            intent.putExtra("name", remoteModel.getName());
            intent.putExtra("file", remoteModel.getFileName());
            intent.putExtra("imagename", remoteModel.getImageName());
            intent.putExtra("categoryname", remoteModel.getCategory());
            startActivity(intent);
        }

    }


    /**
     * Shows a progress dialog, deletes the folder's entries on a background thread, then reloads
     * the list on the main thread.
     */
    public class DeleteAllRemotesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            File[] list;
            int length;
            int i;
            String favFolderPath = new ContextWrapper(getApplicationContext())
                    .getFilesDir().getAbsolutePath() + "/Favourites/";
            File favFolder = new File(favFolderPath);
            if (!favFolder.exists()) {
                favFolder.mkdir();
            }
            list = favFolder.listFiles();
            length = list.length;
            File f;
            // Every entry in the folder is deleted, whatever its name.
            for (i = 0; i < length; i++) {
                f = list[i];
                f.delete();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();


            progressDialog = new ProgressDialog(SaveRemoteActivity.this);
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so the user cannot act on the list while the files are being
            // deleted.
            progressDialog.setCancelable(false);

            progressDialog.show();


        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Rebuilds the rows and the adapter from whatever remains in the folder; the toast
            // appears however many files remain.
            loadRemotes();
            if (remotes.size() != 0) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1f);
                noRemoteLayout.setVisibility(View.GONE);
            } else {
                deleteButton.setAlpha(.5f);
                deleteButton.setEnabled(false);
                yesRemoteLayout.setVisibility(View.GONE);
                noRemoteLayout.setVisibility(View.VISIBLE);
            }


            Toast.makeText(SaveRemoteActivity.this, "All Remote Deleted Successfully", Toast.LENGTH_SHORT).show();

        }


    }


}
