/*
 * Shows an infrared remote screen for a projector, where each button's tag is looked up in a JSON
 * code table and the matching code is parsed and sent through an IR transmitter. onCreate first
 * checks the network and dev mode, and only if both pass does it set up the layout, vibrator,
 * IrManager, encoder and analytics, and load the codes named by the launching intent's "file"
 * extra. onResume swaps in a fresh banner ad and starts the IR manager, and onDestroy destroys the
 * banner and stops the manager. Back navigation may show the app-wide interstitial before
 * finishing, and a header button can pin a home-screen shortcut for the remote held in
 * SaveRemoteActivity.selectedRemote.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import irkit.transmit.core.IrManager;
import irkit.transmit.core.command.TransmitCommand;
import irkit.transmit.core.command.TransmitterType;
import irkit.transmit.core.pattern.IrPattern;
import irkit.transmit.core.pattern.PatternEncoder;
import irkit.transmit.core.pattern.PatternType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.ActivityHelper;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class RemotePROJActivity extends AppCompatActivity {
    /**
     * Stays null when onCreate skips setup; onResume and onDestroy check for that before starting
     * or stopping it.
     */
    private IrManager irManager;

    Vibrator vibrator;
    private AdView adView;
    /**
     * Built for the same transmitter type that irManager created, so the commands it encodes match
     * the transmitter that sends them.
     */
    PatternEncoder requestSender;

    TextView headerText;

    /**
     * Maps a button's tag to its code string. It stays null if loadRemoteData fails, and a tap
     * then throws inside onClick's try and is only printed.
     */
    JSONObject remoteCodes = null;

    private FirebaseAnalytics analytics;


    Boolean isAdd=false;
    List<String> power_codes=new ArrayList<>();
    Boolean ispower_codes=true;

    /**
     * Declared native; called only in onCreate when dev mode is on, to build
     * SplashHomeActivity.statusText.
     */
    public native String unimplementData();

    public native String unimplementedStringFromJNI();

    /**
     * Made visible in onCreate only when RemoteUtils.showShortcutButton was set, and its click
     * asks before creating a shortcut.
     */
    TextView switchButton;

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, finishing moves into the listener. Dismissal reloads the
        // shared ad and then finishes, and an error finishes at once. The early return keeps
        // finish from running while the ad is on screen.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                public void onInterstitialDismissed(Ad ad) {
                    RemotePROJActivity.this.loadInterstitialAd();
                    RemotePROJActivity.this.finish();
                }

                public void onError(Ad ad, AdError adError) {
                    RemotePROJActivity.this.finish();
                }

                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
            return;
        }
        finish();
    }

    public void onClick(View view) {
        // Every tap vibrates once. A tag with a non-empty code vibrates a second time and is sent,
        // so a working button gives two 100 ms pulses, while a tag with no entry or an empty
        // string gives one and sends nothing.
        vibrator.vibrate(100);
        try {
            // A view with no tag throws a NullPointerException here, which the catch below
            // swallows.
            if (remoteCodes.has(view.getTag().toString()) && !remoteCodes.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendCode(remoteCodes.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure, remoteCodes keeps its previous value, which is null on the first load, and the
     * message is logged.
     */
    private void loadRemoteData(String fileName) {
        try {
            remoteCodes = RemoteUtils.loadRemoteJson(this, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Acts only when the shared interstitial is not loaded. It drops the old listener and
     * instance, has MainApplication load a new one, and attaches a listener that calls this method
     * again after a dismissal or an error, so the shared slot keeps being refilled. A loaded ad is
     * left as it is.
     */
    private void loadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    RemotePROJActivity.this.loadInterstitialAd();
                }

                public void onError(Ad ad, AdError adError) {
                    RemotePROJActivity.this.loadInterstitialAd();
                }

                public void onAdLoaded(Ad ad) {
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    private void createShortcut() {
        // Requires SaveRemoteActivity.selectedRemote to be set. getIdentifier returns 0 when no
        // drawable has that image name.
        int iconId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());
        // Below API 26 the legacy launcher broadcast is used. "duplicate" false asks the launcher
        // not to add a second copy, and the toast appears whether or not the launcher accepts.
        if (Build.VERSION.SDK_INT < 26) {
            Intent launchIntent = new Intent(this, RemotePROJActivity.class);
            launchIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            launchIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            launchIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            launchIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, iconId));
            sendBroadcast(shortcutIntent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries the same four extras as the legacy path. onCreate reads "name" and
        // "file" from them, but not "Company" or "filename", so analytics logs "null" for those
        // two on a shortcut launch.
        Intent intent = new Intent(this, RemotePROJActivity.class);
        intent.setAction("android.intent.action.CREATE_SHORTCUT");
        intent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
        intent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
        intent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
        intent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
        ShortcutManager shortcutManager = (ShortcutManager) getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // The shortcut ID is the remote's name, so two remotes with the same name share one
            // pinned-shortcut ID. The result is only printed, with no toast.
            shortcutManager.requestPinShortcut(new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(intent).setIcon(Icon.createWithResource(this, iconId)).setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build(), null);
            System.out.println("added_to_homescreen");
            return;
        }
        System.out.println("failed_to_add");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // statusText is filled before the checks below, so it is already set when showWarning
        // runs.
        if (RemoteUtils.isDevMode()) {
            SplashHomeActivity.statusText = "";
            SplashHomeActivity.statusText = unimplementedStringFromJNI();
            SplashHomeActivity.statusText += "///" + unimplementData();
        }
        // The network is checked before dev mode. Either failure skips all setup, which leaves
        // irManager and the other fields null.
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
        } else if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
        } else {
            setContentView((int) R.layout.activity_proremote);
            ((TextView) findViewById(R.id.txt_notworking)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RemotePROJActivity.this.startActivity(new Intent(RemotePROJActivity.this, AddTicketActivity.class));
                }
            });
            headerText = (TextView) findViewById(R.id.id_header);
            new ActivityHelper(this);
            vibrator = (Vibrator) getSystemService("vibrator");
            irManager = new IrManager(getApplication());
            switchButton = findViewById(R.id.switch_button);
            // The detected type drives both createTransmitter and the PatternEncoder below,
            // keeping the two consistent.
            TransmitterType transmitterType = irManager.detectTransmitter();
            irManager.createTransmitter(transmitterType);
            requestSender = new PatternEncoder(transmitterType);
            analytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            // With Company "A", filename "b.json" and index 3, CONTENT_TYPE becomes "A==b.json"
            // and the "Company" parameter becomes "A___b.json==>3". A missing index logs as 0.
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            StringBuilder sb = new StringBuilder();
            sb.append(getIntent().getStringExtra("Company"));
            sb.append("___");
            sb.append(getIntent().getStringExtra("filename"));
            sb.append("==>");
            sb.append(getIntent().getIntExtra("index", 0));
            params.putString("Company", sb.toString());
            analytics.logEvent("ACRemote_Proj_Remote_Data", params);
            Log.e("AC_Remote_Data", "params_for_tvremote" + params);
            headerText.setText(getIntent().getStringExtra("name"));
            getIntent().getIntExtra("index", 0);
            ImageView headerMore = findViewById(R.id.id_more);
            ((ImageView) findViewById(R.id.id_back)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RemotePROJActivity.this.onBackPressed();
                }
            });
            headerMore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(RemotePROJActivity.this, AddTicketActivity.class);
                    RemotePROJActivity.this.startActivity(intent);
                }
            });
            // Must run after setContentView and the field setup above, because taps handled by
            // onClick read remoteCodes.
            loadRemoteData(getIntent().getStringExtra("file"));
            // showShortcutButton is one-shot, so this swap happens only on this opening from the
            // saved list. Visibility 8 is View.GONE.
            if (RemoteUtils.showShortcutButton) {
                RemoteUtils.showShortcutButton = false;
                headerMore.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
            // Shortcut creation goes through a confirmation dialog; "No" only dismisses it.
            switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemotePROJActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RemotePROJActivity.this.createShortcut();

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, and the IR manager is stopped after it.
        AdView bannerView = this.adView;
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
        IrManager manager = this.irManager;
        if (manager != null) {
            manager.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        // The banner placement ID comes from string resources.
        String placementId = getResources().getString(R.string.fb_banner_placement);
        // Every resume puts a new banner in place of the last one.
        RemoteUtils.releaseBanner(this.adView);
        this.adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.adView);
        this.adView.loadAd();
        // Preloads the shared interstitial so that onBackPressed can show it.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Starts on every resume but stops only in onDestroy, not on pause.
        IrManager manager = this.irManager;
        if (manager != null) {
            manager.start();
        }
    }

    /**
     * Example: "38000,100,50,100" gives frequency 38000 and pulses [100, 50, 100], which are
     * wrapped in an IrPattern tagged PatternType.Cycles, encoded and transmitted. Integer.parseInt
     * does not trim, so "38000, 100" throws. That, like empty or non-numeric parts, lands in the
     * catch and nothing is sent.
     */
    public void sendCode(String code) {
        try {
            // Codes starting with "0000 " are converted by RemoteUtils.convertProntoCode before parsing, so
            // only the comma-separated form reaches the split.
            if (code.startsWith("0000 ")) {
                code = RemoteUtils.convertProntoCode(code);
            }
            // First value is the carrier frequency, the rest is the pattern
            String[] split = code.split(",");
            // Copies every element after the first, which is the frequency parsed below. A code
            // with no comma leaves this list empty, so an empty pattern is sent.
            List arrayList = new ArrayList();
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    arrayList.add(split[i]);
                }
            }
            int frequency = Integer.parseInt(split[0]);
            String[] pulseStrings = (String[]) arrayList.toArray(new String[arrayList.size()]);
            int[] pulses = new int[pulseStrings.length];
            for (int i = 0; i < pulseStrings.length; i++) {
                pulses[i] = Integer.parseInt(pulseStrings[i]);
            }
            IrPattern pattern = new IrPattern(PatternType.Cycles, frequency, pulses);
            TransmitCommand transmitInfo = requestSender.encode(pattern);
            // Uses the irManager created in onCreate. If setup was skipped it is null, and the
            // exception is caught below.
            irManager.transmit(transmitInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
