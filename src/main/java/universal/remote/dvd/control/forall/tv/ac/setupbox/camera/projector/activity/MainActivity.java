/*
 * Main screen that lists remote categories in a three-column grid, backed by a list that
 * ActivityHelper stores under RemoteUtils.REMOTES_KEY. onCreate stops with a warning when there is
 * no network or RemoteUtils.isDevMode() is true. Otherwise it sets the layout, starts Unity video
 * and banner ads, wires the views and sets up the f.a.a download objects. onResume rebuilds the
 * list each time, setting every entry's downloaded flag from whether a zip exists under the app's
 * external files directory. Tapping an entry opens SelectCompanyActivity, and back shows a
 * Facebook interstitial through MainApplication before finishing.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import f.a.a.h;
import f.a.a.o.c_2;

import java.io.File;
import java.util.ArrayList;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.adapter.DownloadableRemoteAdapter;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.ActivityHelper;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.DownloadableRemoteModel;

public class MainActivity extends AppCompatActivity {

    ImageView removeAdsView;
    /**
     * Set only in onCreate, after the network and dev-mode checks pass, so it stays null when
     * onCreate returned early.
     */
    public static MainActivity instance = null;
    /**
     * Overwritten on every selection with the typeKeys entry at RemoteUtils.selectedPosition.
     */
    String selectedKey = "";
    c_2 downloadListener;
    f.a.a.f_2.b_2 downloadBuilder;
    RecyclerView remoteList;
    DownloadableRemoteAdapter remoteAdapter;
    ArrayList<DownloadableRemoteModel> remoteItems = new ArrayList<>();
    ActivityHelper storage;

    /**
     * The three arrays are parallel and each has nine entries; index 2, for example, gives
     * "Set-Top Box", "stb" and "ic_set_top_box" for the same category.
     */
    String[] displayNames = {"AC", "TV", "Set-Top Box", "DVD Player", "Camera","Projector","A/V Receiver", "Fan", "Wifi Device"};
    String[] typeKeys = {"ac", "tv", "stb", "dvd", "camera", "project","av","fan","wifidevice"};
    String[] iconNames = {"ic_ac","ic_tv", "ic_set_top_box", "iv_dvd", "ic_camera", "ic_projector","ic_speaker","ic_fan","ic_wifi" };

    public MainActivity() {
        // unused library callback instance
        new f.a.a.o.a_2() {};
    }

    static {
        // Runs once when the class is loaded, before any instance exists; if the library cannot be
        // loaded, System.loadLibrary throws UnsatisfiedLinkError and class initialisation fails.
        System.loadLibrary("native-lib");
    }


    /**
     * Called from onResume on every resume, so the list is rebuilt and saved each time the screen
     * comes back.
     */
    private void setupRemoteList() {
        // Create a simple object to access common methods.


        storage = new ActivityHelper(this);

        // The size() check below needs a non-null list, so loadRemotes must return an empty list
        // when nothing is stored.
        remoteItems = storage.loadRemotes(RemoteUtils.REMOTES_KEY);

        // First run: seeds the nine categories in array order and saves them, so later resumes
        // take the else branch. Only "fan" and "wifidevice" start as downloaded.
        if (remoteItems.size() == 0) {
            for (int index = 0; index < displayNames.length; index++) {
                DownloadableRemoteModel model = new DownloadableRemoteModel();
                if(typeKeys[index].equalsIgnoreCase("fan")){
                    model.setDownloaded(true);
                }else if(typeKeys[index].equalsIgnoreCase("wifidevice")){
                    model.setDownloaded(true);
                }else{
                    model.setDownloaded(false);
                }
                model.setImageName(iconNames[index]);
                model.setType(typeKeys[index]);
                model.setDisplayName(displayNames[index]);
                remoteItems.add(model);
            }
            storage.saveRemotes(RemoteUtils.REMOTES_KEY, remoteItems);
        } else {
            // Existing list: each entry's flag is recomputed from the file check, and any type not
            // matched below keeps its stored flag.
            for (int index = 0; index < remoteItems.size(); index++) {
                DownloadableRemoteModel model = remoteItems.get(index);
                String typeKey = model.getType();
                // A stored model with a null type throws here, and so does isRemoteDownloaded when
                // getExternalFilesDir returns null; the stack trace is printed and the entry keeps
                // its old flag.
                try {
                    // Example: for "tv" the flag becomes true only when <external files
                    // dir>/Remotes/tv.zip exists.
                    if (typeKey.equalsIgnoreCase("tv")) {
                        if (!isRemoteDownloaded("tv")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }
                    } else if (typeKey.equalsIgnoreCase("stb")) {
                        if (!isRemoteDownloaded("stb")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }
                    } else if (typeKey.equalsIgnoreCase("ac")) {
                        if (!isRemoteDownloaded("ac")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }
                    } else if (typeKey.equalsIgnoreCase("camera")) {
                        if (!isRemoteDownloaded("camera")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }
                    }else if (typeKey.equalsIgnoreCase("av")) {
                        if (!isRemoteDownloaded("av")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }
                    }else if (typeKey.equalsIgnoreCase("project")) {
                        if (!isRemoteDownloaded("project")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }
                    }
                    else if (typeKey.equalsIgnoreCase("dvd")) {
                        if (!isRemoteDownloaded("dvd")) {
                            model.setDownloaded(false);
                        } else {
                            model.setDownloaded(true);
                        }

                    } else if (typeKey.equalsIgnoreCase("fan")) {
                        // Fan, and wifidevice below, end up true whichever way the check goes; the
                        // check still runs and logs the path.
                        if (!isRemoteDownloaded("fan")) {
                            model.setDownloaded(true);
                        } else {
                            model.setDownloaded(true);
                        }
                    } else if (typeKey.equalsIgnoreCase("wifidevice")) {
                        if (!isRemoteDownloaded("wifidevice")) {
                            model.setDownloaded(true);
                        } else {
                            model.setDownloaded(true);
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Removing and re-inserting at the same index keeps the list's order and size,
                // which the selection handler relies on.
                remoteItems.remove(index);
                remoteItems.add(index, model);
            }
            // Persists the refreshed flags so the next load starts from them.
            storage.saveRemotes(RemoteUtils.REMOTES_KEY, remoteItems);
        }


        // A new adapter is built on every resume over the refreshed list.
        remoteAdapter = new DownloadableRemoteAdapter(this, remoteItems, new DownloadableRemoteAdapter.OnRemoteSelectedListener() {

            @Override
            public void onRemoteSelected(DownloadableRemoteModel model) {

                // The index from RemoteUtils.selectedPosition is used for both typeKeys and
                // remoteItems, so the stored list must keep the same order as typeKeys; the model
                // argument is not used.
                selectedKey = typeKeys[RemoteUtils.selectedPosition];

                // Example: selectedPosition 1 yields key "tv" and the image name of the second
                // stored item.
                openCompanyScreen(selectedKey,remoteItems.get(RemoteUtils.selectedPosition).getImageName());
            }

        });
        // remoteList is assigned in setupViews; if onCreate returned early it is still null, so
        // the adapter is built but not attached.
        if (remoteList != null)
            remoteList.setAdapter(remoteAdapter);
    }

    /**
     * Acts only when the current interstitial has not loaded. It then swaps in a fresh ad whose
     * listener calls this method again on dismiss or error, so every close or failure starts
     * another reload check.
     */
    private void reloadInterstitialAd() {
        // This relies on interstitialAd already being non-null, and setAdListener below relies on
        // loadInterstitialAd assigning a new instance before the listener is attached.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            // The old ad's listener is cleared before the reference is dropped, so callbacks from
            // the old ad no longer reach this activity.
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
     * The on-screen back control goes through onBackPressed, so it gets the same
     * interstitial-then-finish flow as the system back key.
     */
    private void setupBackButton() {
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Does nothing when the videoType placement is not ready; the callers below retry after short
     * delays for that reason.
     */
    private void showUnityAd(){
        if (UnityAds.isReady(MainApplication.videoType)) {
            UnityAds.show(this, MainApplication.videoType);
        }
    }


    private void setupViews() {
        remoteList = findViewById(R.id.remote_list);
        // Three columns, so the nine seeded categories fill three rows.
        remoteList.setLayoutManager(new GridLayoutManager(this, 3));
        removeAdsView = findViewById(R.id.ivRemoveAds);

        Animation animShake = AnimationUtils.loadAnimation(this,
                R.anim.shake_anim);
        // The shake plays once when the views are set up and does not repeat.
        animShake.setRepeatCount(0);
        removeAdsView.startAnimation(animShake);

        // A tap builds an ACTION_SEND text share and opens it through a chooser.
        removeAdsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // Resulting text: "Download this amazing <app name in lower case> app from
                    // play store", three line breaks, then the Play Store details URL for this
                    // package and two more line breaks.
                    String shareMessage = "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // When MainApplication reports an interstitial was shown, finishing waits for its dismiss
        // or error callback; otherwise the activity finishes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {

            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A new ad is requested before finishing so one is ready for the next screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both early returns happen before setContentView, so no views, ads, download setup or
        // instance exist for this activity; onResume repeats the same checks and skips the list.
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
            return;
        }
        if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
            return;
        }

        setContentView(R.layout.activity_main);





        // Initialises Unity Ads with the app id and the adEnabled flag from MainApplication.
        UnityAds.initialize(this, MainApplication.appId, MainApplication.adEnabled);
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
            }

            @Override
            public void onUnityAdsStart(String s) {
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            }
        });

        // If Unity Ads is already initialised, the placement and banner load now and a show is
        // tried 100 ms later. Otherwise two chained 100 ms delays load at about 100 ms, then show
        // and load the banner at about 200 ms.
        if (UnityAds.isInitialized()){
            UnityAds.load(MainApplication.videoType);
            UnityBanners.loadBanner(this, MainApplication.bannerType);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.showUnityAd();
                }
            }, 100);
        } else {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(MainApplication.videoType);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showUnityAd();
                            UnityBanners.loadBanner(MainActivity.this, MainApplication.bannerType);
                        }
                    }, 100);
                }
            }, 100);
        }

        // Each loaded banner view is first removed from bannerAdLayout, so a view already in that
        // layout can be added again without the "child already has a parent" error from addView.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String s, View view) {
                ((ViewGroup) MainActivity.this.findViewById(R.id.bannerAdLayout)).removeView(view);
                ((ViewGroup) MainActivity.this.findViewById(R.id.bannerAdLayout)).addView(view);
            }

            @Override
            public void onUnityBannerUnloaded(String s) {

            }

            @Override
            public void onUnityBannerShow(String s) {

            }

            @Override
            public void onUnityBannerClick(String s) {

            }

            @Override
            public void onUnityBannerHide(String s) {

            }

            @Override
            public void onUnityBannerError(String s) {

            }
        });

        // These run in addition to the branches above; showUnityAd shows nothing unless the
        // placement is already ready.
        UnityBanners.loadBanner(this, MainApplication.bannerType);
        UnityAds.load(MainApplication.videoType);
        showUnityAd();





        MainActivity.instance = this;
        setupViews();
        setupBackButton();

        // Calling download builder
        downloadBuilder = new f.a.a.f_2.b_2(this);
        // Setting of env
        downloadBuilder.a(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Remotes");
        downloadBuilder.c(7);
        downloadBuilder.b_5(0);
        downloadBuilder.a(true);
        downloadBuilder.a_6(25 * 1000);
        // h.a receives the object built from the settings above.
        h.a(downloadBuilder.a());
        // Download listener
        downloadListener = new c_2() {};
        if (downloadListener != null) {
            h.a(downloadListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same listener that onCreate gave to h.a; when onCreate returned early the
        // field is null and the call is skipped.
        if (downloadListener != null) {
            h.b(downloadListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Android may deliver empty arrays when the request was interrupted, and then there is
        // nothing to evaluate.
        if (permissions.length == 0)
            return;

        boolean allPermissionsGranted = true;
        // With empty grant results the flag stays true and the denial handling below is skipped.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            // Per permission: if a rationale should be shown, the two storage permissions are
            // requested again with code 1. If it is granted, it is only logged. Otherwise it
            // counts as permanently denied and triggers the settings dialog.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            // The dialog cannot be dismissed by tapping outside. The positive button, labelled
            // "Cancel", does nothing, and the negative one, labelled "Ok", opens this app's
            // settings page.
            if (somePermissionsForeverDenied) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required")
                        .setMessage("Please allow permission for storage.")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                // Opens the settings page in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts an interstitial load on every resume when none is loaded, so one is usually ready
        // by the time back is pressed.
        if (!(MainApplication.getInstance().isInterstitialLoaded()))
            MainApplication.getInstance().loadInterstitialAd();

        // Same conditions as the guard in onCreate; rebuilding here picks up zips that appeared
        // while the screen was in the background.
        if(RemoteUtils.isNetworkAvailable(this)) {
            if (!RemoteUtils.isDevMode()) {
                setupRemoteList();
            }
        }
    }

    /**
     * typeKey is the type key sent as "id", and imageName is the icon name sent as "imagename".
     */
    public void openCompanyScreen(String typeKey,String imageName) {

        try{
            // SelectCompanyActivity reads the type key from the "id" extra and the icon name from
            // the "imagename" extra, and RemoteUtils.openWithAd starts it with its flag set to
            // true.
            Intent intent = new Intent(this, SelectCompanyActivity.class);
            intent.putExtra("id",typeKey);
            intent.putExtra("imagename",imageName);
            RemoteUtils.openWithAd(this, intent, true);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * Checks only that the file exists, not its contents. getExternalFilesDir(null) can return
     * null when shared storage is unavailable, and the NullPointerException that follows is caught
     * by setupRemoteList.
     */
    public boolean isRemoteDownloaded(String remote) {
        // Example: remote "dvd" gives <external files dir>/Remotes/dvd.zip.
        String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/" + remote + ".zip";
        File file = new File(path);
        Log.e("file path", "path==>" + path);
        Log.e("file resent", "path==>" + file.exists());
        return file.exists();

    }
}
