/*
 * Shows a TV remote screen whose buttons send infrared codes. onCreate loads a JSON map from
 * button tag to code string; onClick looks up the tapped view's tag in it and passes the code to
 * sendIrCode, which parses it into an IrPattern, encodes it with irCodec and transmits it through
 * irManager. The IR manager is built in onCreate, started on each resume and stopped on destroy.
 * Ads go through the shared MainApplication instance: a banner is rebuilt on each resume, and a
 * back press may show an interstitial before the screen closes. A confirm dialog can pin a
 * home-screen shortcut that reopens this screen with extras naming the remote and its file.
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

import androidx.appcompat.app.AppCompatActivity;

import irkit.transmit.core.IrManager;
import irkit.transmit.core.command.TransmitCommand;
import irkit.transmit.core.command.TransmitterType;
import irkit.transmit.core.pattern.IrPattern;
import irkit.transmit.core.pattern.PatternEncoder;
import irkit.transmit.core.pattern.PatternType;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.ActivityHelper;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class RemoteTVActivity extends AppCompatActivity {
    /**
     * Set as the action of the pinned shortcut's intent in createShortcut; nothing in this class
     * reads the action back.
     */
    private static final String CREATE_SHORTCUT_ACTION ="android.intent.action.CREATE_SHORTCUT" ;
    Vibrator vibrator;
    TextView headerText,switchButton;
    /**
     * Stays null until loadRemoteData succeeds, and stays null if loading fails; onClick checks
     * for null, so in that case taps only vibrate.
     */
    JSONObject remoteData = null;
    PatternEncoder irCodec;
    private IrManager irManager;
    private FirebaseAnalytics firebaseAnalytics;
    private AdView adView;

    Boolean isRuning = false;
    Boolean isThreadInterrupted = true;

    public RemoteTVActivity() {
    }

    /**
     * Both native methods are called only in dev mode in onCreate, where their results fill
     * SplashHomeActivity.statusText.
     */
    public native String unimplementData();

    public native String unimplementedStringFromJNI();


    /**
     * Any exception from RemoteUtils.loadRemoteJson is printed and logged, and remoteData keeps
     * its previous value.
     */
    private void loadRemoteData(String fileName) {
        try {
            remoteData = RemoteUtils.loadRemoteJson(RemoteTVActivity.this, fileName);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("Exception", exception.getMessage());
            return;
        }
    }

    /**
     * Acts only when the shared interstitial has not loaded. It drops the old listener, has
     * MainApplication load a new ad, and attaches a listener that calls this method again on
     * dismissal or error; an error leaves the ad unloaded, so each failure starts another load.
     */
    private void reloadInterstitial() {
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
                    reloadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial();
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
     * The icon is looked up by the selected remote's image name among the app's drawables. Both
     * branches put the same four extras on the launch intent so the shortcut reopens this screen
     * for that remote.
     */
    private void createShortcut() {
        int iconId=getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(),"drawable",getApplicationContext().getPackageName());
        // Below API 26 the legacy launcher broadcast is used; from 26 on, ShortcutManager pins the
        // shortcut.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(RemoteTVActivity.this, RemoteTVActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // Asks the launcher not to add a second copy if one with this name already exists.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(RemoteTVActivity.this, iconId));
           sendBroadcast(addIntent);

            // The toast appears only in this branch; the pinned path only prints to the console.
            Toast.makeText(RemoteTVActivity.this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {

            Intent pinnedShortcutCallbackIntent = new Intent(this, RemoteTVActivity.class);
            pinnedShortcutCallbackIntent.setAction(CREATE_SHORTCUT_ACTION);

            pinnedShortcutCallbackIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            pinnedShortcutCallbackIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            pinnedShortcutCallbackIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            pinnedShortcutCallbackIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager manager =  this.getSystemService(ShortcutManager.class);
            if (manager.isRequestPinShortcutSupported()) {
                // The remote's name serves as both the shortcut id and its label.
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(pinnedShortcutCallbackIntent)
                        .setIcon(Icon.createWithResource(this, iconId)) // shortcut icon
                        .setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build();
                // A null callback means this class gets no notice of whether the user accepted the
                // pin.
                manager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }
        }
    }


    /**
     * When showInterstitialAd returns true, the screen does not close here; the listener finishes
     * it on dismissal (after reloading the next ad) or on error. When it returns false, the screen
     * finishes at once.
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

                    reloadInterstitial();

                    RemoteTVActivity.this.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    RemoteTVActivity.this.finish();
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
            this.finish();
        }
    }

    /**
     * Button handler: the view's tag is the JSON key. It vibrates on every tap, then again when a
     * non-empty code exists for the tag, e.g. tag "power" mapped to "38000,10,20,10" is sent
     * through sendIrCode. A view without a tag throws on getTag().toString(), which the catch
     * prints.
     */
    public void onClick(View view) {
        vibrator.vibrate(100);
        try {
            if (remoteData != null && remoteData.has(view.getTag().toString()) && !remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendIrCode(remoteData.getString(view.getTag().toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the network is unavailable or dev mode is on, this returns before setContentView, so no
     * views, vibrator or IR manager exist; onDestroy and onResume check for that state.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (RemoteUtils.isDevMode()) {
            SplashHomeActivity.statusText = "";
            SplashHomeActivity.statusText = unimplementedStringFromJNI();
            SplashHomeActivity.statusText += "///" + unimplementData();
        }

        if(!RemoteUtils.isNetworkAvailable(this))
        {
            RemoteUtils.showWarning(RemoteTVActivity.this);
            return;
        }

        if(RemoteUtils.isDevMode())
        {
            RemoteUtils.showWarning(RemoteTVActivity.this);
            return;
        }

        setContentView(R.layout.activity_tvremote);

        // The "not working" text and the more icon both open the same screen.
        findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemoteTVActivity.this, AddTicketActivity.class));
            }
        });
        headerText = findViewById(R.id.id_header);
        switchButton =(TextView) findViewById(R.id.switch_button);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new ActivityHelper(this);
        vibrator = (Vibrator) getSystemService("vibrator");
        // The type returned by detectTransmitter() is passed back to the manager and also to the codec, so both
        // work with the same instance. It must exist before sendIrCode can run.
        this.irManager = new IrManager(getApplication());
        TransmitterType transmitter = this.irManager.detectTransmitter();
        this.irManager.createTransmitter(transmitter);
        this.irCodec = new PatternEncoder(transmitter);
        headerText.setText(getIntent().getStringExtra("name"));
        Bundle params = new Bundle();
        // Extras are joined as text: Company "A" and remote "B" give "A==B"; with filename "f" and
        // index 3, the next line gives "A___f==>3". A missing string extra appears as "null", and
        // a missing index as 0.
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
        this.firebaseAnalytics.logEvent("ACRemote_TV_Remote_Data", params);
        Log.e("TV_Remote_Data", "params_for_tvremote" + params);
        ImageView backButton = findViewById(R.id.id_back);
        ImageView headerMore = findViewById(R.id.id_more);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RemoteTVActivity.this.onBackPressed();
            }
        });
        headerMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(RemoteTVActivity.this, AddTicketActivity.class);
                RemoteTVActivity.this.startActivity(intent);
            }
        });
        // The "file" extra names the JSON that RemoteUtils loads; the shortcut intents set this
        // extra.
        loadRemoteData(getIntent().getStringExtra("file"));
        // The static flag is cleared at once, so only this opening swaps the more icon for the
        // shortcut button.
        if (RemoteUtils.showShortcutButton) {
            RemoteUtils.showShortcutButton = false;
            headerMore.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);

        }
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RemoteTVActivity.this);
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createShortcut();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * The banner is destroyed before super.onDestroy; the IR manager is stopped only if onCreate
     * got far enough to create it.
     */
    protected void onDestroy() {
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

    protected void onPause() {
        super.onPause();
    }

    /**
     * Every resume puts a new banner AdView in place of the last one. An interstitial is
     * requested only when none is loaded yet.
     */
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        // The previous banner, null on the first resume, goes to RemoteUtils.releaseBanner before
        // a new one is created and added to the placeholder.
        RemoteUtils.releaseBanner(this.adView);
        this.adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.adView);
        this.adView.loadAd();
        // Avoids starting a second interstitial load while one is already loaded.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        IrManager manager = this.irManager;
        if (manager != null) {
            // Started on every resume but stopped only in onDestroy, since onPause does not stop
            // it.
            manager.start();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Codes that start with "0000 " are in Pronto form and are first converted by
     * RemoteUtils.convertProntoCode; if that fails, nothing is sent. Any other string must already be
     * comma-separated integers.
     */
    public void sendIrCode(String code) {
        // A Pronto code that fails to convert is printed and dropped before any parsing.
        if (code.startsWith("0000 ")) {
            try {
                code = RemoteUtils.convertProntoCode(code);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // Example: "38000,10,20,10" gives frequency 38000 and pulses [10, 20, 10]. Values must
            // be bare integers: " 10" or an empty string makes parseInt throw, which the final
            // catch prints, and nothing is sent.
            String[] split = code.split(",");
            List<String> arrayList = new ArrayList();

            // The first value is passed separately; the rest form the pattern
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    arrayList.add(split[i]);
                }
            }
            // Read after the loop, so a non-numeric first value fails here, before any pulse is
            // parsed.
            int frequency = Integer.parseInt(split[0]);
            String[] pulseStrings = (String[]) arrayList.toArray(new String[arrayList.size()]);
            int[] pulses = new int[pulseStrings.length];
            for (int i = 0; i < pulseStrings.length; i++) {
                pulses[i] = Integer.parseInt(pulseStrings[i]);
            }
            // The pulses are tagged as PatternType.Cycles together with the frequency.
            IrPattern pattern = new IrPattern(PatternType.Cycles, frequency, pulses);
            // irCodec was built in onCreate for the same transmitter type that irManager uses, so
            // the encoded command matches the transmitter.
            TransmitCommand irSignal = this.irCodec.encode(pattern);
            this.irManager.transmit(irSignal);
            return;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
