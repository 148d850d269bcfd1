/*
 * Keeps a static reference to the running Application and uses the Audience Network SDK to preload
 * one interstitial ad when the process starts. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then stores the instance, initializes the SDK and calls loadInterstitialAd. Other
 * code reaches the shared interstitialAd field through getInstance(), then calls
 * isInterstitialLoaded or showInterstitialAd.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;

public class MainApplication extends MultiDexApplication{

    public static String appId ="YOUR_APP_ID";

    public static String bannerType = "banner";

    public static String videoType = "video";

    /**
     * Set in onCreate, so getInstance() returns null until the framework has called onCreate.
     */
    private static MainApplication instance;
    /**
     * A new ad object replaces this on each loadInterstitialAd call; if the constructor throws,
     * the field keeps its previous value, which is null the first time.
     */
    public InterstitialAd interstitialAd;

    public static boolean adEnabled =false;

    public MainApplication() {
    }
    public static MainApplication getInstance() {
        return instance;
    }
public void loadInterstitialAd() {
    try {

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter_placement));

        // Devices registered with addTestDevice receive test ads rather than live ones.
        AdSettings.addTestDevice("5d759daab381fc498689930349584688");

        AdSettings.addTestDevice("f57104060e041141a9e96062d5e0f716");

        AdSettings.addTestDevice("8e456f716eedcdbca745939c8e002022");

        AdSettings.addTestDevice("db58f546621c85cdf8cb57e1ba3364c6");

        AdSettings.addTestDevice("3e5ac642-64aa-4b0a-8476-9fb3d0e53e43");

        AdSettings.addTestDevice("dcc12264-563e-4bd9-98c5-3d598240f6ec");

        AdSettings.addTestDevice("8087a332-8426-4410-8981-9a776f1008a6");


        // loadAd starts an asynchronous request. The listener below only logs, so nothing here
        // loads a new ad after one is shown unless loadInterstitialAd is called again.
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("onInterstitialDisplayed", "--> onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("onInterstitialDismissed", "--> onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB interstitialAd", "onError --> " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("onAdLoaded", "--> onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("onAdClicked", "--> onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("onLoggingImpression", "--> onLoggingImpression");
            }
        });
    } catch (Exception e) {
        // A failure here is only printed; the app keeps running without a loaded ad.
        e.printStackTrace();
    }
}

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;


        // The SDK is initialized first so that the load request below goes through an initialized
        // SDK.
        AudienceNetworkAds.initialize(this);
        loadInterstitialAd();
    }

    public boolean showInterstitialAd() {
        try {
            // Shows the ad only once it has finished loading, and returns true. It returns false
            // while the ad is still loading, or if any call throws, such as when interstitialAd is
            // null.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    public boolean isInterstitialLoaded() {
        try {
            // Uses the same readiness test as showInterstitialAd but does not show the ad; any
            // exception also yields false.
            if (interstitialAd.isAdLoaded() && interstitialAd!=null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The superclass attaches the base context first, then the same context is passed on to
        // MultiDex.install.
        super.attachBaseContext(base);
        // This runs before onCreate, so classes in the secondary dex files can be loaded by the
        // time onCreate and the ad SDK run.
        MultiDex.install(base);
    }


}
