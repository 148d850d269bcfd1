/*
 * Lets the user name a remote that matched during pairing, saves its codes as a favourite, and
 * then opens the control screen for that kind of device. onCreate builds the header, binds the
 * views and fills the pairing screen from the launching intent's extras (id, name, type, filename,
 * index). loadRemoteData keeps one JSON entry in remoteJson. Tapping the pair row starts
 * SaveRemoteTask, which writes remoteJson to a file under the app's Favourites folder and then,
 * after an optional interstitial, launches the matching remote screen. The interstitial lives in
 * MainApplication and is shared, and the methods here keep swapping its listener, so the one
 * attached most recently decides what follows an ad. onResume also builds a fresh banner each
 * time.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class RemotePairedActivity extends AppCompatActivity {

    /**
     * Holds a frame animation that plays after the more-apps icon is tapped. Every ad callback
     * that hides the icon hides this view too.
     */
    ImageView blastView;

    Boolean adShown;
    /**
     * Read from the intent extra "index" (default 0) in setupPairingScreen and passed to
     * loadRemoteData as both array position and inner key.
     */
    int index;
    /**
     * The "filename" extra names the remote list that loadRemoteData reads. It is not the name of
     * the saved favourite.
     */
    String fileName;

    EditText deviceNameField;
    SwitchCompat shortcutSwitch;
    /**
     * Tapping adShortcutLayout anywhere flips shortcutSwitch. pairDataLayout is the row that
     * starts the save.
     */
    LinearLayout adShortcutLayout, pairDataLayout;

    ImageView remoteIcon;
    TextView remoteIconLabel;
    /**
     * Only blockedCharsFilter reads this string. The filter is attached to the device name field
     * at the end of setupPairingScreen.
     */
    private String blockedChars = "\u03c0!\u0178\u0152\u0153~`\u20b9\u20ac@\"$%^&*()_#-+=|\\ ';:,.?/ 1 2 3 4 5 6 7 8 9 0 <>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";
    // Drops typed input that appears in blockedChars
    private InputFilter blockedCharsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // In an InputFilter, null means the change is accepted as given.
            if (source == null)
                return null;
            String input = source + "";
            // The whole source is tested as one string, not just start..end. A single character is
            // dropped when it occurs anywhere in blockedChars, and longer input is dropped only
            // when it occurs there as one contiguous run. blockedChars holds the space and the
            // digits 0 to 9, so typing any of them is rejected. Returning null keeps the input
            // unchanged.
            if (blockedChars.contains(input)) {
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Replaced on every onResume and destroyed in onDestroy. It stays null if onCreate returned
     * early, because onResume then stops before creating it.
     */
    private AdView bannerAd;
    ImageView moreAppView;
    /**
     * Set by loadRemoteData and written out as text by SaveRemoteTask. It stays null if loading
     * fails before the first lookup.
     */
    JSONObject remoteJson;

    /**
     * If the shared ad is already loaded, this only shows the more-apps icon. Otherwise it
     * discards the ad, clearing its listener first so old callbacks stop, and asks MainApplication
     * for a new one. It then attaches a listener that shows the icon when the ad loads and hides
     * the icon and blast view on display, click or error. On dismissal it calls itself again, so
     * the next ad is fetched and the cycle repeats. It does nothing when the shared ad is null.
     */
    private void setupInterstitialAd() {
        if (null != MainApplication.getInstance().interstitialAd) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (null != moreAppView) {
                    moreAppView.setVisibility(View.VISIBLE);
                }
            } else {
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                // The next line calls setAdListener on the field at once, so loadInterstitialAd
                // must have stored a new non-null ad by the time it returns.
                MainApplication.getInstance().loadInterstitialAd();
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (null != moreAppView) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (null != moreAppView) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                        setupInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (null != moreAppView) {
                                blastView.setVisibility(View.GONE);
                                moreAppView.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                        // This only starts another load. No listener from this screen is attached
                        // to the ad that results.
                        MainApplication.getInstance().loadInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        moreAppView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (null != moreAppView) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        }
    }

    /**
     * Follows the same discard-and-reload steps as setupInterstitialAd, but the new listener
     * touches no views. It only calls this method again on dismissal or error, so each error
     * triggers one more load. onBackPressed calls it and then finishes the activity. It expects
     * MainApplication to hold an ad, and an ad that is already loaded is left as it is.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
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
     * The title joins the "name" and "type" extras with a space, for example "Brand" and "Remote"
     * give "Brand Remote". The back arrow goes through onBackPressed, so it can show an ad before
     * closing.
     */
    private void setupHeader() {
        ImageView backIcon = findViewById(R.id.id_back);
        TextView titleView = findViewById(R.id.id_header);
        titleView.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreAppView = findViewById(R.id.iv_more_app);
        blastView = findViewById(R.id.iv_blast);
        // When online, the icon starts hidden with its filling animation already running, and
        // setupInterstitialAd shows it once an ad is ready. When offline, it keeps its layout
        // visibility here, and onResume hides it.
        if (RemoteUtils.isNetworkAvailable(this)) {
            moreAppView.setVisibility(View.GONE);
            moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable frameAnimation = (AnimationDrawable) moreAppView.getBackground();
            frameAnimation.start();
        }
        // A tap hides the icon and plays the blast animation, then asks MainApplication to show
        // the interstitial. If showInterstitialAd returns false, the blast is hidden at once. If
        // it returns true, a listener is attached after the call, and a dismissal or error sends
        // control back to setupInterstitialAd for the next ad.
        moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShown = false;
                moreAppView.setVisibility(View.GONE);
                blastView.setVisibility(View.VISIBLE);
                // The cast requires the blast view's layout background to be an AnimationDrawable.
                AnimationDrawable frameAnimation = (AnimationDrawable) blastView.getBackground();
                frameAnimation.start();
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                            setupInterstitialAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (null != moreAppView) {
                                    blastView.setVisibility(View.GONE);
                                    moreAppView.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                            setupInterstitialAd();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            blastView.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                } else {
                    blastView.setVisibility(View.GONE);
                    moreAppView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run before setupPairingScreen, which uses the fields stored here. The room rows are
     * looked up but not kept; select_view tells them apart by view id.
     */
    private void bindViews() {
        pairDataLayout = findViewById(R.id.pair_data);
        LinearLayout defaultImage = findViewById(R.id.ll_default);
        LinearLayout livingRoomImage = findViewById(R.id.ll_Livingroom);
        LinearLayout bedRoomImage = findViewById(R.id.ll_bedroom);
        LinearLayout studyRoomImage = findViewById(R.id.ll_Study);
        LinearLayout diningRoomImage = findViewById(R.id.ll_diningroom);
        LinearLayout officeRoomImage = findViewById(R.id.ll_Ofc);
        deviceNameField = findViewById(R.id.ed_device_name);
        remoteIcon = findViewById(R.id.id_remote_icon);
        remoteIconLabel = findViewById(R.id.id_remote_icon_lable);
        adShortcutLayout = findViewById(R.id.adshortcut);

    }

    /**
     * Maps the "id" extra, ignoring case, to an icon and a label. An id not in the list leaves the
     * drawable at 0, so the layout's icon stays, and the label ends with an empty suffix, for
     * example "Brand ". The same id values are matched again in SaveRemoteTask.openRemoteActivity
     * to choose the next screen.
     */
    private void setupPairingScreen() {
        String remoteId = getIntent().getStringExtra("id");
        int remoteDrawable = 0;
        String remoteName = "";
        if (remoteId.equalsIgnoreCase("tv")) {
            // getIdentifier returns 0 when no drawable has that name, and the check below then
            // skips setImageResource.
            remoteDrawable = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
            remoteName = "Tv";
        } else if (remoteId.equalsIgnoreCase("stb")) {
            remoteDrawable = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
            remoteName = "STB";
        } else if (remoteId.equalsIgnoreCase("ac")) {
            remoteDrawable = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
            remoteName = "AC";
        } else if (remoteId.equalsIgnoreCase("camera")) {
            remoteDrawable = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
            remoteName = "Camera";
        } else if (remoteId.equalsIgnoreCase("av")) {
            remoteDrawable = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
            remoteName = "AV Receiver";
        } else if (remoteId.equalsIgnoreCase("project")) {
            remoteDrawable = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
            remoteName = "Projector";
        } else if (remoteId.equalsIgnoreCase("dvd")) {
            remoteDrawable = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
            remoteName = "DVD";
        } else if (remoteId.equalsIgnoreCase("fan")) {
            remoteDrawable = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
            remoteName = "Fan";
        } else if (remoteId.equalsIgnoreCase("wifidevice")) {
            remoteDrawable = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
            remoteName = "Wifi Device";
        }

        if (remoteDrawable != 0) {
            remoteIcon.setImageResource(remoteDrawable);
        }
        remoteIconLabel.setText(getIntent().getStringExtra("name") + " " + remoteName);

        // The list name and index stay in fields, but the save click reads them from the intent
        // again.
        index = getIntent().getIntExtra("index", 0);
        fileName = getIntent().getStringExtra("filename");
        // Pre-fills the field with the same "name type" text as the header and puts the cursor
        // after it.
        deviceNameField.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
        deviceNameField.setSelection(deviceNameField.length());

        deviceNameField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30)
        });

        deviceNameField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Passing the same value twice makes the entry's position in the array and its key inside
        // that entry the same number.
        loadRemoteData(fileName, index, index);

        // setFilters replaces the 30-character list set earlier instead of adding to it. From here
        // on, typing and the setText calls in select_view go through a 40-character cap and
        // blockedCharsFilter. The text placed by setText before the first setFilters went in with
        // no filter.
        deviceNameField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(40),
                blockedCharsFilter});


        pairDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceNameField.getText().length() > 0) {
                    String name =    getIntent().getStringExtra("name") + "@" + deviceNameField.getText().toString() + "@" +
                            getIntent().getStringExtra("filename").replace(".txt","") + "_"+getIntent().getIntExtra("index", 0)+ ".txt";
                    Log.e("Name","==>"+name);
                    // A new task is made for each tap. Exceptions thrown later inside the task's
                    // own methods are not caught by this block.
                    try {
                        SaveRemoteTask task = new SaveRemoteTask(name);
                        task.execute();
                    } catch (Exception e) {
                        Log.e("MMMM", "onClick: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(RemotePairedActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
            }
        });
        // shortcutSwitch is assigned at the end of onCreate, after this listener is set, so it is
        // non-null by the time a tap arrives.
        adShortcutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shortcutSwitch.isChecked()) {
                    shortcutSwitch.setChecked(false);
                } else {
                    shortcutSwitch.setChecked(true);
                }
            }
        });
    }

    /**
     * When an ad is shown, the activity stays open until the ad is dismissed or fails. A dismissal
     * also calls reloadInterstitialAd before finishing. With no ad, it finishes at once. Every
     * path calls finish() rather than the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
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
        } else {
            finish();
        }
    }

    /**
     * Both checks return before setContentView, so no views or fields are set up in that case. The
     * setup calls must keep their order, because setupPairingScreen uses the views that bindViews
     * stores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
            return;
        }
        if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_remote_paired);
        FirebaseAnalytics.getInstance(this);
        setupHeader();
        bindViews();
        setupPairingScreen();
        shortcutSwitch = (SwitchCompat) findViewById(R.id.shortcut);
    }

    @Override
    protected void onDestroy() {
        // The null check covers screens where onResume stopped before creating a banner.
        if (null != bannerAd)
            bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        // Starts a load first, so that setupInterstitialAd finds an ad to check.
        if (!(MainApplication.getInstance().isInterstitialLoaded())) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (RemoteUtils.isNetworkAvailable(this)) {
            setupInterstitialAd();
        } else {
            moreAppView.setVisibility(View.GONE);
        }
        // The previous banner, null on the first resume, goes to releaseBanner before a new one is
        // created, added to the placeholder and loaded.
        RemoteUtils.releaseBanner(bannerAd);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

    }

    /**
     * Replaces the field text with a room prefix before "name type", for example "Bedroom Brand
     * Remote". This text passes through the 40-character cap, so with "Dining Room " (12
     * characters) any "name type" longer than 28 characters is cut off at the end. Ids not listed
     * here change nothing.
     */
    public void select_view(View view) {
        switch (view.getId()) {
            case R.id.ll_Livingroom:
                deviceNameField.setText("Living Room " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                // setSelection(length) puts the cursor after the last character, so further typing
                // extends the preset.
                if (deviceNameField.getText().length() != 0) {
                    deviceNameField.setSelection(deviceNameField.length());
                }
                break;

            case R.id.ll_bedroom:
                deviceNameField.setText("Bedroom " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (deviceNameField.getText().length() != 0) {
                    deviceNameField.setSelection(deviceNameField.length());
                }
                break;
            case R.id.ll_Study:
                deviceNameField.setText("Study " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (deviceNameField.getText().length() != 0) {
                    deviceNameField.setSelection(deviceNameField.length());
                }
                break;
            case R.id.ll_diningroom:
                deviceNameField.setText("Dining Room " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (deviceNameField.getText().length() != 0) {
                    deviceNameField.setSelection(deviceNameField.length());
                }
                break;
            case R.id.ll_Ofc:
                deviceNameField.setText("Office " + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type") );
                if (deviceNameField.getText().length() != 0) {
                    deviceNameField.setSelection(deviceNameField.length());
                }
                break;
            case R.id.ll_default:
                deviceNameField.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("type"));
                if (deviceNameField.getText().length() != 0) {
                    deviceNameField.setSelection(deviceNameField.length());
                }
                break;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which writes
     * the paired remote's codes to Favourites/<fileName>; the non-cancelable dialog is up only
     * briefly before navigation.
     */
    public class SaveRemoteTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute, so it is non-null when onPostExecute checks isShowing.
         */
        ProgressDialog progressDialog;
        String fileName;

        /**
         * Receives the name built in the pair row's click handler, which becomes the file name
         * under Favourites and the "file" extra.
         */
        SaveRemoteTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RemotePairedActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Closes the dialog, then moves on to the remote screen. When online and an ad is shown,
         * navigation waits for the ad to be dismissed or fail, and a dismissal also discards the
         * shared ad and starts a new load. When offline or with no ad, it navigates at once.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (RemoteUtils.isNetworkAvailable(RemotePairedActivity.this)) {
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            openRemoteActivity();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            openRemoteActivity();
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
                    openRemoteActivity();
                }
            } else {
                openRemoteActivity();
            }
        }

        /**
         * Chooses the screen by the "id" extra. Camera, fan and wifidevice share one activity and
         * are told apart by the "tofrom" extra. "name" carries the name the user chose, while
         * "Company" carries the original "name" extra.
         */
        private void openRemoteActivity() {
            if (getIntent() != null) {
                Intent i = null;
                String remoteType = getIntent().getStringExtra("id");
                String remoteCompany = getIntent().getStringExtra("imagename");
                if (remoteType.equalsIgnoreCase("tv")) {
                    i = new Intent(RemotePairedActivity.this, RemoteTVActivity.class);
                } else if (remoteType.equalsIgnoreCase("stb")) {
                    i = new Intent(RemotePairedActivity.this, RemoteSTBActivity.class);
                } else if (remoteType.equalsIgnoreCase("ac")) {
                    i = new Intent(RemotePairedActivity.this, RemoteACActivity.class);
                } else if (remoteType.equalsIgnoreCase("camera")) {
                    i = new Intent(RemotePairedActivity.this, RemoteCAMERActivity.class);
                    i.putExtra("tofrom", "camera");
                } else if (remoteType.equalsIgnoreCase("av")) {
                    i = new Intent(RemotePairedActivity.this, RemoteAVActivity.class);
                } else if (remoteType.equalsIgnoreCase("project")) {
                    i = new Intent(RemotePairedActivity.this, RemotePROJActivity.class);
                } else if (remoteType.equalsIgnoreCase("dvd")) {
                    i = new Intent(RemotePairedActivity.this, RemoteDVDActivity.class);
                } else if (remoteType.equalsIgnoreCase("fan")) {
                    i = new Intent(RemotePairedActivity.this, RemoteCAMERActivity.class);
                    i.putExtra("tofrom", "fan");
                } else if (remoteType.equalsIgnoreCase("wifidevice")) {
                    i = new Intent(RemotePairedActivity.this, RemoteCAMERActivity.class);
                    i.putExtra("tofrom", "wifidevice");
                }
                i.putExtra("index", getIntent().getIntExtra("index", 0));
                i.putExtra("remote", getIntent().getStringExtra("remote"));
                i.putExtra("id", getIntent().getStringExtra("id"));
                i.putExtra("name", deviceNameField.getText().toString());
                i.putExtra("Company",getIntent().getStringExtra("name"));
                i.putExtra("filename", getIntent().getStringExtra("filename"));
                // Inside SaveRemoteTask, fileName is the task's own field, the saved file's name,
                // which shadows the activity's fileName.
                i.putExtra("file", fileName);
                // When the flag is set, earlier screens are closed through their static instance
                // fields, and each of those must be non-null here.
                if (RemoteUtils.finishPreviousScreens) {
                    RemoteMatchActivity.instance.finish();
                    LetsStartActivity.currentInstance.finish();
                    SelectCompanyActivity.instance.finish();
                    MainActivity.instance.finish();
                }
               // The final argument is passed as true. What it does is decided inside
               // RemoteUtils.openWithAd.
               RemoteUtils.openWithAd(RemotePairedActivity.this, i,true);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses app-internal storage. mkdirs returns false when the folder already exists, and
            // that result is ignored.
            File favFolder = new File(getFilesDir(), "Favourites");
            favFolder.mkdirs();
            // FileWriter overwrites any favourite with the same name, and try-with-resources
            // closes it. An IOException is only printed, and onPostExecute still navigates.
            try (FileWriter writer = new FileWriter(new File(favFolder, fileName))) {
                writer.write(remoteJson.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Parses the list and keeps one entry in remoteJson for SaveRemoteTask. index is used both as the array
     * position and, as a string, as the key inside that entry, so index 2 reads pairArray[2]["2"].
     * Any failure, including a missing file or key, is only printed.
     */
    private void loadRemoteData(String remoteFileName, int position, int remoteIndex) {
        try {
            JSONArray pairArray = RemoteUtils.loadRemotes(RemotePairedActivity.this, remoteFileName, getIntent().getStringExtra("id"));
            // The result is assigned in two steps. If the inner key is missing, the exception
            // leaves remoteJson holding the whole outer entry rather than null.
            remoteJson = pairArray.getJSONObject(position);
            remoteJson = remoteJson.getJSONObject(String.valueOf(remoteIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
