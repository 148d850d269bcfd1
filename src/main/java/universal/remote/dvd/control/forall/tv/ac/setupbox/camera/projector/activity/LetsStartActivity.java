/*
 * Shows how many remote layouts were found for the brand and device kind picked on the previous
 * screen, then leads the user to the screen that tests them one by one. The intent extras "id",
 * "name", "filename" and "imagename" fill the labels and the remote count, and are passed on
 * unchanged to RemoteMatchActivity. Tapping the start text reads the "INAPP" preference. When it
 * is "Yes", a random house ad from SplashHomeActivity.filteredAds may be shown before the next
 * screen opens. Otherwise BillingHelper starts a purchase, and onProductPurchased stores the flag
 * and opens the same screen. Unity video and banner ads load at creation, and the shared
 * interstitial on MainApplication decides when the animated "more apps" icon is visible.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lib.billing.client.api.core.BillingHelper;
import lib.billing.client.api.core.PurchaseInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.Random;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class LetsStartActivity extends AppCompatActivity implements BillingHelper.PurchaseListener {
    TextView remoteIconLabel;
    TextView headerText;
    TextView letsStartText, remoteFoundText, instructionText;
    Dialog adDialog;
    /**
     * Set in onCreate to the most recently created instance, after the network and dev-mode checks
     * have passed.
     */
    public static LetsStartActivity currentInstance;
    /**
     * Stays 0 when loading the remote file throws, so the label then reads "0 Remote found".
     */
    int remoteCount;
    ImageView moreAppImage;
    ImageView blastImage;
    Boolean moreAppClicked;
    ImageView remoteIconImage;
    /**
     * Display name picked in setupRemoteDisplay and sent on as the "type" extra; stays empty when
     * the "id" extra matches none of the known kinds.
     */
    String deviceTypeName = "";
    /**
     * Product id read from resources; startPurchase buys this product.
     */
    String adsProductKey = "";
    String licenseKey = "";
    BillingHelper billingProcessor;
    /**
     * The "MyPREFERENCES" store, whose "INAPP" key set to "Yes" lets the start button skip the
     * purchase.
     */
    SharedPreferences preferences;

    public LetsStartActivity() {
        Boolean.valueOf(true);
        new MainActivity();
    }

    /**
     * Used when the Unity SDK is not yet initialized at onCreate. It runs 100 ms after creation,
     * asks for the video placement, and then uses the same handler to try showing it and loading
     * the banner after another 100 ms.
     */
    class DelayedAdLoader implements Runnable {
        private final Handler handler;

        DelayedAdLoader(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            UnityAds.load(MainApplication.videoType);
            handler.postDelayed(new Runnable() {
                public void run() {
                    LetsStartActivity.this.showUnityAd();
                    UnityBanners.loadBanner(LetsStartActivity.this, MainApplication.bannerType);
                }
            }, 100);
        }
    }

    /**
     * Posted 100 ms after onCreate when the SDK was already initialized, which gives the load call
     * just before it a moment to finish.
     */
    class ShowAdTask implements Runnable {
        public void run() {
            LetsStartActivity.this.showUnityAd();
        }
    }

    /**
     * Only the loaded callback acts. Clicks, errors, hides, shows and unloads are ignored.
     */
    class BannerListener implements IUnityBannerListener {
        public void onUnityBannerClick(String str) {
        }

        public void onUnityBannerError(String str) {
        }

        public void onUnityBannerHide(String str) {
        }

        public void onUnityBannerShow(String str) {
        }

        public void onUnityBannerUnloaded(String str) {
        }

        BannerListener() {
        }

        /**
         * Removing first means a banner view that is already in the layout is not added a second
         * time; addView throws when a view already has a parent.
         */
        public void onUnityBannerLoaded(String placementId, View view) {
            ((ViewGroup) LetsStartActivity.this.findViewById(R.id.bannerAdLayout)).removeView(view);
            ((ViewGroup) LetsStartActivity.this.findViewById(R.id.bannerAdLayout)).addView(view);
        }
    }

    /**
     * Does nothing when the placement is not ready, and schedules no retry; the delayed tasks
     * posted from onCreate give the later attempts.
     */
    private void showUnityAd() {
        if (UnityAds.isReady(MainApplication.videoType)) {
            UnityAds.show(this, MainApplication.videoType);
        }
    }

    /**
     * The billing helper gets the first chance at the result. Only results it does not handle, or
     * any result when billing was never created, reach the default handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.billingProcessor == null || !this.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The purchased product id is not checked, so any purchase reported here unlocks the flow.
     * commit writes synchronously, so the flag is stored before the next screen starts. The four
     * incoming extras and deviceTypeName are forwarded just as the free path does.
     */
    public void onProductPurchased(String str, PurchaseInfo ri) {
        Log.e("onProductPurchased", "Purchased");
        SharedPreferences.Editor e = this.preferences.edit();
        e.putString("INAPP", "Yes");
        e.commit();
        Intent intent = new Intent(this, RemoteMatchActivity.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("imagename", getIntent().getStringExtra("imagename"));
        intent.putExtra("filename", getIntent().getStringExtra("filename"));
        intent.putExtra("name", getIntent().getStringExtra("name"));
        intent.putExtra("type", this.deviceTypeName);
        startActivity(intent);
    }

    /**
     * Billing errors are ignored, so the user stays on this screen with no message.
     */
    public void onBillingError(int errorCode, Throwable error) {
    }

    public void onPurchaseHistoryRestored() {
    }

    public void onBillingInitialized() {
    }

    /**
     * Setup only runs when the network is up and dev mode is off. Either failure shows the warning
     * and returns before any layout is set, which leaves every view field null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RemoteUtils.isNetworkAvailable(this)) {
            if (RemoteUtils.isDevMode()) {
                RemoteUtils.showWarning(this);
                return;
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_lets_start);
            // MainApplication.adEnabled goes in as the SDK's test-mode flag.
            UnityAds.initialize(this, MainApplication.appId, MainApplication.adEnabled);
            // Every ad event is ignored; showing is driven by readiness checks, not callbacks.
            UnityAds.setListener(new IUnityAdsListener() {
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                }

                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                }

                public void onUnityAdsReady(String placementId) {
                }

                public void onUnityAdsStart(String placementId) {
                }
            });
            // When the SDK is already initialized, for example by an earlier screen, loading
            // starts now and a show is tried after 100 ms. Otherwise DelayedAdLoader does both
            // steps later.
            if (UnityAds.isInitialized()) {
                UnityAds.load(MainApplication.videoType);
                UnityBanners.loadBanner(this, MainApplication.bannerType);
                new Handler().postDelayed(new ShowAdTask(), 100);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new DelayedAdLoader(handler), 100);
            }
            // These calls run on both paths. The immediate show succeeds only if the video
            // placement is already ready.
            UnityBanners.setBannerListener(new BannerListener());
            UnityBanners.loadBanner(this, MainApplication.bannerType);
            UnityAds.load(MainApplication.videoType);
            showUnityAd();
            // Only creates the analytics instance; this screen logs no events itself.
            FirebaseAnalytics.getInstance(this);
            currentInstance = this;
            preferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
            licenseKey = getString(R.string.licenseKey);
            // Preferences are read before billing is created because onProductPurchased writes to
            // them.
            billingProcessor = new BillingHelper(this, this.licenseKey, this);
            billingProcessor.initialize();
            adsProductKey = getString(R.string.ads_product_key);
            // The order matters. setupMoreAppsButton writes a "Select ..." header, and
            // setupRemoteDisplay later overwrites it with name and type. bindViews must run before
            // setupRemoteDisplay, which dereferences the bound fields.
            setupMoreAppsButton();
            bindViews();
            setupRemoteDisplay();
            return;
        }
        // No network: the warning is shown and no layout is set.
        RemoteUtils.showWarning(this);
    }

    private void bindViews() {
        letsStartText = (TextView) findViewById(R.id.id_letsStart);
        remoteIconImage = (ImageView) findViewById(R.id.id_remote_icon);
        remoteFoundText = (TextView) findViewById(R.id.id_text1);
        instructionText = (TextView) findViewById(R.id.id_text2);
        remoteIconLabel = (TextView) findViewById(R.id.id_remote_icon_lable);
        headerText = (TextView) findViewById(R.id.id_header);
    }

    /**
     * Maps the "id" extra, ignoring case, to a drawable name and a display name; for example "AC"
     * gives ic_ac and "AC", and "project" gives ic_projector and "Projector". The "id" extra must
     * be present, since a null value throws on the first equalsIgnoreCase. An id that matches none
     * of these keeps the layout's icon and an empty type name.
     */
    private void setupRemoteDisplay() {
        int deviceIconResId = 0;
        String deviceType = getIntent().getStringExtra("id");
        if (deviceType.equalsIgnoreCase("tv")) {
            deviceIconResId = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "Tv";
        } else if (deviceType.equalsIgnoreCase("stb")) {
            deviceIconResId = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "STB";
        } else if (deviceType.equalsIgnoreCase("ac")) {
            deviceIconResId = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "AC";
        } else if (deviceType.equalsIgnoreCase("camera")) {
            deviceIconResId = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "Camera";
        } else if (deviceType.equalsIgnoreCase("av")) {
            deviceIconResId = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "AV Receiver";
        } else if (deviceType.equalsIgnoreCase("project")) {
            deviceIconResId = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "Projector";
        } else if (deviceType.equalsIgnoreCase("dvd")) {
            deviceIconResId = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "DVD";
        } else if (deviceType.equalsIgnoreCase("fan")) {
            deviceIconResId = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "Fan";
        } else if (deviceType.equalsIgnoreCase("wifidevice")) {
            deviceIconResId = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
            this.deviceTypeName = "Wifi Device";
        }
        // getIdentifier returns 0 when no drawable has that name, and the layout's own icon is
        // kept in that case.
        if (deviceIconResId != 0) {
            this.remoteIconImage.setImageResource(deviceIconResId);
        }
        try {
            // The count is the length of what loadRemotes returns for this file and device kind.
            // On any exception the field keeps its earlier value.
            this.remoteCount = RemoteUtils.loadRemotes(this, getIntent().getStringExtra("filename"), deviceType).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With 12 remotes, name "Sony" and id "tv", this reads "12 Remote found for Sony Tv".
        this.remoteFoundText.setText(String.valueOf(this.remoteCount) + " Remote found for " + getIntent().getStringExtra("name") + " " + this.deviceTypeName);
        // The lowercased form turns "AV Receiver" into "av receiver" in the second sentence.
        this.instructionText.setText("Point remote at " + this.deviceTypeName + " and tap button. Make sure your " + this.deviceTypeName.toLowerCase() + " responds. Let's test one by one.");
        this.remoteIconLabel.setText(getIntent().getStringExtra("name") + " " + this.deviceTypeName);
        this.headerText.setText(getIntent().getStringExtra("name") + " " + this.deviceTypeName);
        this.letsStartText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag holds "Yes" only after onProductPurchased, so the first tap on a fresh
                // install goes to the purchase.
                if (preferences.getString("INAPP", "").equals("Yes")) {
                    LetsStartActivity.this.showAdThenOpenRemoteMatch();
                } else {
                    startPurchase();
                }
            }
        });
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    public static void showAlertDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    /**
     * Works on the interstitial shared through MainApplication. A loaded ad just makes the "more
     * apps" icon visible. An ad that exists but is not loaded is detached and dropped, a new load
     * is requested, and a listener goes on whatever loadInterstitialAd leaves in the field. When
     * the field is null, nothing happens. blastImage is set together with moreAppImage, so
     * checking only moreAppImage is enough before touching both.
     */
    private void preloadInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (this.moreAppImage != null) {
                    this.moreAppImage.setVisibility(View.VISIBLE);
                }
            } else {
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().loadInterstitialAd();
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    public void onLoggingImpression(Ad ad) {
                    }

                    public void onInterstitialDisplayed(Ad ad) {
                        if (moreAppImage != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }
                    }

                    // Preloading again after a dismissal brings the icon back once the next ad
                    // loads.
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppImage != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }
                        preloadInterstitialAd();
                    }

                    public void onError(Ad ad, AdError adError) {
                        if (moreAppImage != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }
                        // This requests a fresh ad without attaching a new listener from this
                        // method; the next onResume reattaches one through preloadInterstitialAd.
                        MainApplication.getInstance().loadInterstitialAd();
                    }

                    // The icon appears only once an ad is ready to show, so a tap on it has
                    // something to display.
                    public void onAdLoaded(Ad ad) {
                        try {
                            if (moreAppImage != null) {
                                moreAppImage.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException ignored) {
                            ignored.printStackTrace();
                        }
                    }

                    public void onAdClicked(Ad ad) {
                        if (moreAppImage != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * billingProcessor is created in onCreate before the start button gets its listener, so the
     * alert path covers only a null helper.
     */
    private void startPurchase() {
        if (billingProcessor != null) {
            billingProcessor.purchase(this, adsProductKey, "");
        } else {
            showAlertDialog(LetsStartActivity.this, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    /**
     * Sets the header to "Select ..." for most device kinds. "av" clears it, and "fan" or
     * "wifidevice" keep the layout's text; setupRemoteDisplay then overwrites the header in every
     * case. With network, the icon starts hidden with its filling animation running, and it
     * appears when preloadInterstitialAd or its listener sees a loaded ad.
     */
    private void setupMoreAppsButton() {
        ImageView backButton = findViewById(R.id.id_back);
        TextView headerView = findViewById(R.id.id_header);
        String id = getIntent().getStringExtra("id");
        if (id.equalsIgnoreCase("tv")) {
            headerView.setText("Select TV");
        } else if (id.equalsIgnoreCase("stb")) {
            headerView.setText("Select Set-Top Box");
        } else if (id.equalsIgnoreCase("ac")) {
            headerView.setText("Select AC");
        } else if (id.equalsIgnoreCase("camera")) {
            headerView.setText("Select Camera");
        } else if (id.equalsIgnoreCase("av")) {
            headerView.setText("");
        } else if (id.equalsIgnoreCase("project")) {
            headerView.setText("Select Projector");
        } else if (id.equalsIgnoreCase("dvd")) {
            headerView.setText("Select DVD");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the back arrow also shows the exit
                // dialog.
                onBackPressed();
            }
        });
        moreAppImage = findViewById(R.id.iv_more_app);
        blastImage = findViewById(R.id.iv_blast);
        if (RemoteUtils.isNetworkAvailable(this)) {
            moreAppImage.setVisibility(View.GONE);
            moreAppImage.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) moreAppImage.getBackground()).start();
        }
        // The blast image's background must be an AnimationDrawable from the layout; the cast
        // relies on it.
        moreAppImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                moreAppClicked = false;
                moreAppImage.setVisibility(View.GONE);
                blastImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) blastImage.getBackground()).start();
                // When MainApplication reports that it showed the interstitial, the listener hides
                // both images as the ad shows, is dismissed, fails or is clicked. A dismissal or
                // an error also starts preloading the next ad.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onLoggingImpression(Ad ad) {
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }

                        public void onInterstitialDismissed(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                            preloadInterstitialAd();
                        }

                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (moreAppImage != null) {
                                    blastImage.setVisibility(View.GONE);
                                    moreAppImage.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException ignored) {
                                ignored.printStackTrace();
                            }
                            preloadInterstitialAd();
                        }

                        public void onAdLoaded(Ad ad) {
                            try {
                                if (moreAppImage != null) {
                                    blastImage.setVisibility(View.GONE);
                                    moreAppImage.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException ignored) {
                                ignored.printStackTrace();
                            }
                        }

                        public void onAdClicked(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppImage.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                // No ad was shown, so the blast is hidden right away and the icon stays hidden
                // until another ad loads.
                blastImage.setVisibility(View.GONE);
                moreAppImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The default back handling is never called. Leaving this screen always goes through
     * showExitAdDialog, which ends in finish.
     */
    public void onBackPressed() {
        showExitAdDialog();
    }

    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        // Asks for a new interstitial whenever the shared one is not loaded, each time the screen
        // comes back to the front.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (RemoteUtils.isNetworkAvailable(this)) {
            preloadInterstitialAd();
        } else {
            // Without network, the icon stays hidden even if an ad loaded earlier.
            moreAppImage.setVisibility(View.GONE);
        }
    }

    /**
     * With a non-empty house-ad list, one entry is picked at random; with 3 ads, nextInt(3) gives
     * an index from 0 to 2. The dialog cannot be cancelled, so only its cancel button closes it,
     * and that also finishes the activity. An empty list, a null list, or any exception while
     * building the dialog finishes the activity at once.
     */
    private void showExitAdDialog() {
        try {
            if (SplashHomeActivity.filteredAds.size() > 0) {
                final int adIndex = new Random().nextInt(SplashHomeActivity.filteredAds.size());
                this.adDialog = new Dialog(this, android.R.style.Theme_Light);
                this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.adDialog.setContentView(R.layout.activity_full_screen_ads);
                this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.adDialog.setCancelable(false);
                ImageView imgview = (ImageView) this.adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout imageRLL = (RelativeLayout) this.adDialog.findViewById(R.id.fl_ad_image);
                final ProgressBar progressBar = (ProgressBar) this.adDialog.findViewById(R.id.progressBar);
                final TextView tv_AppName = (TextView) this.adDialog.findViewById(R.id.tv_app_name);
                final RelativeLayout imgLL = (RelativeLayout) this.adDialog.findViewById(R.id.rll_ad_image);
                Button cancelBT = (Button) this.adDialog.findViewById(R.id.btn_cancel);
                Button downloadBT = (Button) this.adDialog.findViewById(R.id.btn_download);
                // The image area stays hidden until Picasso reports success. After a load error it
                // stays hidden and the progress bar keeps showing.
                imageRLL.setVisibility(View.INVISIBLE);
                tv_AppName.setText(SplashHomeActivity.filteredAds.get(adIndex).getName());
                // Removes itself on the first layout pass. Below Jelly Bean the older, deprecated
                // removal method is used, because the newer one does not exist there.
                final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imgLL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            imgLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                };
                imgLL.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                Picasso.with(this).load(SplashHomeActivity.filteredAds.get(adIndex).getImgurl()).into(imgview, new Callback() {
                    public void onSuccess() {
                        System.gc();
                        imageRLL.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_AppName.setVisibility(View.VISIBLE);
                    }

                    public void onError() {
                    }
                });
                // Tapping the ad image or the download button opens the same entry's play link.
                imgview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        RemoteUtils.openLink(LetsStartActivity.this, SplashHomeActivity.filteredAds.get(adIndex).getPlayurl());
                    }
                });

                Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);

                // Restarting the shake each time it ends keeps the download button shaking for as
                // long as the dialog is shown.
                downloadBT.setAnimation(shakeAnim);
                shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        downloadBT.startAnimation(shakeAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                final ImageView zoomImage = null;

                zoomIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zoomImage.startAnimation(zoomOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                zoomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zoomImage.startAnimation(zoomIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                downloadBT.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        RemoteUtils.openLink(LetsStartActivity.this, SplashHomeActivity.filteredAds.get(adIndex).getPlayurl());
                    }
                });
                // Dismissing before finish keeps the dialog from outliving the activity's window.
                cancelBT.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        adDialog.dismiss();
                        finish();
                    }
                });
                this.adDialog.show();
                return;
            }
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDKs keep their listeners; these ones would hold this screen after it is gone.
        UnityAds.setListener(null);
        UnityBanners.setBannerListener(null);
    }

    /**
     * Builds the same house-ad dialog as the exit path. Here, cancel opens RemoteMatchActivity and
     * leaves this activity on the back stack instead of finishing it. The ad is chosen at random
     * in the same way, and each path sends the same five extras.
     */
    void showAdThenOpenRemoteMatch() {
        try {
            if (SplashHomeActivity.filteredAds.size() > 0) {
                final int adIndex = new Random().nextInt(SplashHomeActivity.filteredAds.size());
                this.adDialog = new Dialog(this, android.R.style.Theme_Light);
                this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.adDialog.setContentView(R.layout.activity_full_screen_ads);
                this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.adDialog.setCancelable(false);
                ImageView imgview = (ImageView) this.adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout imageRLL = (RelativeLayout) this.adDialog.findViewById(R.id.fl_ad_image);
                final ProgressBar progressBar = (ProgressBar) this.adDialog.findViewById(R.id.progressBar);
                final TextView tv_AppName = (TextView) this.adDialog.findViewById(R.id.tv_app_name);
                final RelativeLayout imgLL = (RelativeLayout) this.adDialog.findViewById(R.id.rll_ad_image);
                Button cancelBT = (Button) this.adDialog.findViewById(R.id.btn_cancel);
                Button downloadBT = (Button) this.adDialog.findViewById(R.id.btn_download);

                imageRLL.setVisibility(View.INVISIBLE);
                tv_AppName.setText(SplashHomeActivity.filteredAds.get(adIndex).getName());
                final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imgLL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            imgLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                };
                imgLL.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                Picasso.with(this).load(SplashHomeActivity.filteredAds.get(adIndex).getImgurl()).into(imgview, new Callback() {
                    public void onSuccess() {
                        System.gc();
                        imageRLL.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_AppName.setVisibility(View.VISIBLE);
                    }

                    public void onError() {
                    }
                });
                imgview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        RemoteUtils.openLink(LetsStartActivity.this, SplashHomeActivity.filteredAds.get(adIndex).getPlayurl());
                    }
                });

                Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);

                downloadBT.setAnimation(shakeAnim);
                shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        downloadBT.startAnimation(shakeAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                final ImageView zoomImage = null;

                zoomIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zoomImage.startAnimation(zoomOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                zoomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zoomImage.startAnimation(zoomIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                downloadBT.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        RemoteUtils.openLink(LetsStartActivity.this, SplashHomeActivity.filteredAds.get(adIndex).getPlayurl());
                    }
                });

                cancelBT.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        adDialog.dismiss();
                        Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        intent.putExtra("imagename", getIntent().getStringExtra("imagename"));
                        intent.putExtra("filename", getIntent().getStringExtra("filename"));
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("type", deviceTypeName);
                        startActivity(intent);
                    }
                });
                this.adDialog.show();
                return;
            }
            // With no house ads, the remote-testing screen opens straight away.
            Intent intent = new Intent(this, RemoteMatchActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("imagename", getIntent().getStringExtra("imagename"));
            intent.putExtra("filename", getIntent().getStringExtra("filename"));
            intent.putExtra("name", getIntent().getStringExtra("name"));
            intent.putExtra("type", deviceTypeName);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(this, RemoteMatchActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("imagename", getIntent().getStringExtra("imagename"));
            intent.putExtra("filename", getIntent().getStringExtra("filename"));
            intent.putExtra("name", getIntent().getStringExtra("name"));
            intent.putExtra("type", deviceTypeName);
            startActivity(intent);
        }
    }
}
