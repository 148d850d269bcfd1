/*
 * Shows the brand names for one device type, picked by the "id" intent extra, as a sorted,
 * searchable list, and runs interstitial and banner ads around it. onCreate checks network and dev
 * mode first, then sets the header, binds the views and fills the list. Typing narrows the
 * adapter's list by a case-insensitive substring match against the full sorted list, which itself
 * never changes. The interstitial is held by MainApplication and shared, and this screen swaps its
 * listener on the more-apps tap, on back navigation and on reloads, so only the last listener set
 * gets events. Back navigation opens MainActivity and finishes, either at once when no
 * interstitial is shown or when the shown one is dismissed or fails.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.adapter.CompanyNameAdapter;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class SelectCompanyActivity extends AppCompatActivity {
    CompanyNameAdapter adapter;
    EditText searchField;
    /**
     * Static, like noDataText, deviceId, imageName and instance below, so code outside can reach
     * them without a reference to this screen; each onCreate that passes its checks overwrites
     * them, so they hold the most recent instance's values.
     */
    public static RecyclerView remoteList;
    public static TextView noDataText;
    ImageView crossButton;
    public static String deviceId;
    public static String imageName;
    private AdView adView;
    public static SelectCompanyActivity instance;
    ImageView moreAppButton,blastButton;
    /**
     * Starts true; tapping the more-apps button sets it false, and after that onResume no longer
     * calls loadInterstitialAd for this instance.
     */
    Boolean adsEnabled=true;

    /**
     * Full list for the current device type, sorted in setupSearch; searching only reads it and
     * hands filtered copies to the adapter. It stays empty if the id matches no known type.
     */
    ArrayList<String> companyNames = new ArrayList<>();
    // Characters typed into the search field that are rejected by the filter
    private String blockedChars = "\u03c0!\u0178\u0152\u0153~`\u20b9\u20ac@\"$%^&*()_#-+=|\\ ';:,.?/ <>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";

    /**
     * Placed first in the filter array in setupSearch, so blocked text is rejected before the
     * 20-character length limit is applied.
     */
    private InputFilter charFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Inserted text that holds any character of blockedChars is dropped whole, whether
            // typed or pasted. Deletions arrive with an empty source and pass unchanged.
            for (int i = start; source != null && i < end; i++) {
                if (blockedChars.indexOf(source.charAt(i)) >= 0) {
                    return "";
                }
            }
            // Returning null tells the framework to accept the source text unchanged.
            return null;
        }
    };
    /**
     * Must run before setupSearch, which uses remoteList, searchField and crossButton. The cursor
     * stays hidden until the field is tapped.
     */
    private void bindViews() {
        remoteList = findViewById(R.id.remote_list);
        remoteList.setLayoutManager(new LinearLayoutManager(this));
        searchField = findViewById(R.id.ed_search);
        searchField.setCursorVisible(false);
        noDataText = findViewById(R.id.nodata);
        crossButton = findViewById(R.id.id_cross);

    }

    private void setupSearch() {
        searchField.setFilters(new InputFilter[] { charFilter, new InputFilter.LengthFilter(20) });
        // The extra is matched case-insensitively below, so "TV" selects the same list as "tv".
        String id = getIntent().getStringExtra("id");
        Log.e("MMMMMM","id: "+id);

        // Each branch copies the shared RemoteUtils array into a new ArrayList, so the sort below
        // leaves the array's own order untouched.
        if (id.equalsIgnoreCase("tv")) {
           companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.tvNames));
        } else if (id.equalsIgnoreCase("stb")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.stbNames));
        } else if (id.equalsIgnoreCase("ac")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.acNames));
        } else if (id.equalsIgnoreCase("camera")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.cameraNames));
        } else if (id.equalsIgnoreCase("av")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.avNames));
        } else if (id.equalsIgnoreCase("project")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.projectorNames));
        } else if (id.equalsIgnoreCase("dvd")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.dvdNames));
        }else if (id.equalsIgnoreCase("fan")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.fanNames));
        }else if (id.equalsIgnoreCase("wifidevice")) {
            companyNames = new ArrayList<>(Arrays.asList(RemoteUtils.wifiDeviceNames));
        }


        // Natural String order is case-sensitive: any upper-case initial sorts before any
        // lower-case one, so "Zenith" comes before "acer".
        Collections.sort(companyNames);

        // The adapter starts with the full sorted list; each search replaces its contents through
        // setCompanyNames.
        adapter = new CompanyNameAdapter(SelectCompanyActivity.this, companyNames);
        remoteList.setAdapter(adapter);

        // onCreate starts with the keyboard hidden and bindViews hides the cursor, so a tap is
        // what brings up both.
        searchField.setOnClickListener(view -> {
            searchField.setCursorVisible(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Filters by the text as it was before the edit; onTextChanged runs right after
                // with the new text, and its result is the one left showing.
                try {
                    ArrayList<String> namesList = new ArrayList<>();
                    for (String name : companyNames) {

                        // Case-insensitive substring match: typing "ON" keeps a name such as
                        // "Sony". An empty query matches every name, so clearing the field brings
                        // back the full list.
                        if (name.toLowerCase().contains(charSequence.toString().toLowerCase())) {

                            namesList.add(name);
                        }
                    }
                    adapter.setCompanyNames(namesList);
                } catch (Exception e) {
                    // Any exception while filtering is shown as a long toast with its message and
                    // does not propagate.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    ArrayList<String> namesList = new ArrayList<>();
                    // Same match against the new text; this filtered list is what the adapter
                    // holds after each edit.
                    for (String name : companyNames) {
                        if (name.toLowerCase().contains(charSequence.toString().toLowerCase()))
                            namesList.add(name);
                    }
                    adapter.setCompanyNames(namesList);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Setting empty text fires the watcher, and the empty query restores the full list.
        crossButton.setOnClickListener(view -> searchField.setText(""));
    }

    private void setupHeader() {
        ImageView back = findViewById(R.id.id_back);
        TextView header = findViewById(R.id.id_header);
        // Reads the same extra as setupSearch; "fan" and "wifidevice" get a list there but have no
        // branch here, so the header keeps the layout's text.
        String id = getIntent().getStringExtra("id");
        if (id.equalsIgnoreCase("tv")) {
            header.setText("Select TV");
        } else if (id.equalsIgnoreCase("stb")) {
            header.setText("Select Set-Top Box");
        } else if (id.equalsIgnoreCase("ac")) {
            header.setText("Select AC");
        } else if (id.equalsIgnoreCase("camera")) {
            header.setText("Select Camera");
        } else if (id.equalsIgnoreCase("av")) {
            header.setText("Select AV Receiver");
        } else if (id.equalsIgnoreCase("project")) {
            header.setText("Select Projector");
        } else if (id.equalsIgnoreCase("dvd")) {
            header.setText("Select DVD");
        }
        back.setOnClickListener(view -> {
            // The header's back arrow goes through the same ad-gated navigation as the system back
            // key.
            onBackPressed();
        });



        moreAppButton = findViewById(R.id.iv_more_app);
        blastButton = findViewById(R.id.iv_blast);
        // When online the more-apps button is hidden but its fill animation is started, so it is
        // already running if loadInterstitialAd later makes the button visible. The background
        // must be an AnimationDrawable or the cast throws.
        if (RemoteUtils.isNetworkAvailable(this)) {
            moreAppButton.setVisibility(View.GONE);
            moreAppButton.setBackgroundResource(R.drawable.animation_list_filling);
            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable animFill = (AnimationDrawable) moreAppButton.getBackground();
            // Start the animation (looped playback by default).
            animFill.start();

        }
        moreAppButton.setOnClickListener(view -> {
            adsEnabled=false;
            if (moreAppButton != null) {
                // Swaps the more-apps button for the blast button, whose background must also be
                // an AnimationDrawable for the cast below.
                blastButton.setVisibility(View.VISIBLE);
                moreAppButton.setVisibility(View.GONE);
            }
            AnimationDrawable animBlast = (AnimationDrawable) blastButton.getBackground();
            // Start the animation (looped playback by default).
            animBlast.start();

            // The listener is attached only when the application returns true, and it replaces any
            // listener set earlier. Each of its callbacks hides both buttons; dismiss and error
            // also call loadInterstitialAd, which can show the more-apps button again once a new
            // ad has loaded.
            if (MainApplication.getInstance().showInterstitialAd()) {
                MainApplication.getInstance().interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                        loadInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                            loadInterstitialAd();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else {
                // With no interstitial shown both buttons are hidden, and since adsEnabled is now
                // false, onResume will not bring the more-apps button back for this instance.
                if (moreAppButton != null) {
                    blastButton.setVisibility(View.GONE);
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // When an interstitial is shown, leaving waits for the listener below: only dismissal or
        // an error opens MainActivity.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    reloadInterstitialAd();

                    // The transition animation is set right after starting MainActivity, and
                    // finish removes this screen from the back stack.
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                    finish();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Interstitial ad failed
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                    finish();

                }

                // Loaded, clicked and impression events only log and do not navigate.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.e("TAG", "--> onAdLoaded");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });


        } else {
            // No interstitial to show, so navigation happens at once with the same transition.
            startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline, or with a debugger attached, the screen returns before setContentView, so none of the views or statics below
        // are set.
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
            return;
        }
        if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
            return;
        }
        // Keyboard hidden at start and portrait orientation locked before the layout is set.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_company);
        FirebaseAnalytics.getInstance(this);
        // The same "id" extra that setupHeader and setupSearch read again from the intent.
        deviceId = getIntent().getStringExtra("id");
        imageName = getIntent().getStringExtra("imagename");

        instance = this;

        // setupHeader finds its own views; setupSearch must follow bindViews because it uses the
        // views bound there.
        setupHeader();
        bindViews();
        setupSearch();
    }
    /**
     * Replaces the shared interstitial only when the current one is not loaded; a loaded ad is
     * kept as is. The old listener is cleared before the reference is dropped.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            // Relies on MainApplication.loadInterstitialAd assigning a new interstitialAd, since
            // the next line dereferences the field.
            MainApplication.getInstance().loadInterstitialAd();

            // Dismiss and error call this method again, so each failure re-creates the ad whenever
            // the check finds it unloaded.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    reloadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Interstitial ad failed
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
     * Does nothing when the application holds no interstitial. A loaded ad shows the more-apps
     * button at once; otherwise the ad is re-created and the button appears from onAdLoaded.
     */
    private void loadInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.VISIBLE);
                }
            } else {
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd=null;
                    MainApplication.getInstance().loadInterstitialAd();
                // This listener drives the buttons: displayed, dismissed, error and click hide
                // both, and loaded shows more-apps. Dismissal calls this method again, which shows
                // the button right away if the replacement has already loaded.
                MainApplication.getInstance().interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                        loadInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    try {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                        // Reloads through the application directly instead of through this method,
                        // so this class attaches no listener to the new ad.
                        MainApplication.getInstance().loadInterstitialAd();

                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        try {
                            if (moreAppButton != null) {
                                // The replacement ad is ready, so the more-apps button is offered
                                // again.
                                moreAppButton.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no resume got past its isFinishing check, since onResume is the only place a
        // banner is created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        // The application is asked to load an interstitial whenever none is loaded, regardless of
        // network state or adsEnabled.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        // Online, the more-apps button's visibility is handed to loadInterstitialAd unless the
        // button was already tapped; offline it is hidden.
        if (RemoteUtils.isNetworkAvailable(this)) {
            if(adsEnabled){
                loadInterstitialAd();

            }

        } else {
            moreAppButton.setVisibility(View.GONE);
        }
        // Each resume puts a new banner in fl_adplaceholder in place of the last one; onDestroy
        // destroys the one shown then.
        RemoteUtils.releaseBanner(adView);
        // Banner placement id comes from a string resource; the size is the 50-unit-high banner.
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();
    }

}
