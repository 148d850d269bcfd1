/*
 * Shows a camera remote whose buttons send infrared codes read from a JSON file named by the
 * launching intent. onCreate checks the network and dev mode, inflates the layout, logs an
 * analytics event, sets up the IR transmitter and loads the codes. Each button tap goes through
 * onClick, which looks up the view's tag in buttonCodes and hands the code string to sendCode for
 * parsing and transmission. onResume swaps in a fresh banner and starts the IR manager, and
 * onDestroy tears both down. The back key may first show the interstitial shared through
 * MainApplication, and a header button can pin a home screen shortcut that reopens this screen
 * with the same code file.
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

public class RemoteCAMERActivity extends AppCompatActivity {
    /**
     * Banner placed in the ad placeholder; it is rebuilt on every resume and destroyed in
     * onDestroy.
     */
    private AdView adView;

    TextView switchButton;
    TextView headerText;
    private IrManager irManager;
    /**
     * Encoder built from the transmitter type detected in onCreate; sendCode uses it to turn each
     * parsed pattern into a command for irManager.
     */
    PatternEncoder irTransmitter;
    /**
     * Maps a button's tag to its code string; it stays null if loadCodes fails, and then taps
     * transmit nothing.
     */
    JSONObject buttonCodes = null;
    Vibrator vibrator;
    /**
     * Value of the "tofrom" launch extra: "camera" shows the camera button, and any other value or
     * none shows the power button.
     */
    String mode;
    private FirebaseAnalytics analytics;
    ImageView powerButton,cameraButton;
    Boolean result=false;
    List<String>finalData=new ArrayList<>();

    /**
     * On success buttonCodes is replaced by the parsed file; on failure the error is logged and
     * the previous value is kept, which is null on the first load.
     */
    private void loadCodes(String filename) {
        try {
            buttonCodes = RemoteUtils.loadRemoteJson(this, filename);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Acts only when the shared interstitial has not finished loading: it drops the old instance's
     * listener, asks MainApplication for a new one and attaches a listener that calls this method
     * again after an error or a dismissal.
     */
    private void reloadAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            // The next line dereferences the field straight after this call, so loadInterstitialAd
            // must leave a new instance there.
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // After an error the ad is still not loaded, so the recursive call replaces it
                    // again; requests repeat until one load succeeds and the outer check turns
                    // false.
                    reloadAd();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadAd();
                }
            });
        }
    }

    /**
     * Needs SaveRemoteActivity.selectedRemote to be set; its index, category, name and file name
     * go into the intent that reopens this screen.
     */
    private void createShortcut() {
        // Resolves the remote's image name to a drawable id; getIdentifier returns 0 when no
        // drawable has that name.
        int id = RemoteCAMERActivity.this.getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", RemoteCAMERActivity.this.getApplicationContext().getPackageName());
        // Below Android 8.0 the legacy launcher broadcast is used; from 8.0 on the shortcut is
        // requested through ShortcutManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteCAMERActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // Asks the launcher not to add a second icon when one for the same intent already
            // exists.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(RemoteCAMERActivity.this, id));

            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(addIntent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();

        } else {
            Intent shortcutIntent = new Intent(this, RemoteCAMERActivity.class);
            // ShortcutInfo rejects an intent without an action, so one is set here even though
            // this screen reads only the extras.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The shortcut id is the remote's name, so two remotes with the same name map to
                // one pinned-shortcut id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(RemoteCAMERActivity.this, SaveRemoteActivity.selectedRemote.getName())
                                .setIntent(shortcutIntent)
                                .setIcon(Icon.createWithResource(RemoteCAMERActivity.this, id))
                                .setShortLabel(SaveRemoteActivity.selectedRemote.getName())
                                .build();

                // With a null callback nothing reports back once the user accepts the pin, so this
                // path shows no toast.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");

            } else {
                System.out.println("failed_to_add");
            }

        }
    }

    public native String unimplementedStringFromJNI();

    public native String unimplementData();
    @Override
    public void onBackPressed() {
        // When showInterstitialAd reports true the screen stays open, and only the listener below
        // closes it, on dismissal or on an error.
        if (MainApplication.getInstance().showInterstitialAd()) {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // reloadAd replaces the used ad and swaps this listener for its own before the
                    // screen closes.
                    reloadAd();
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
            };
            MainApplication.getInstance().interstitialAd.setAdListener(interstitialAdListener);
        } else {
            finish();
        }
    }

    /**
     * The tapped view's tag is the key into buttonCodes. A missing key or an empty code does
     * nothing beyond the first vibration, while a real code vibrates again and is sent. If
     * buttonCodes is null the lookup throws and the catch below absorbs it.
     */
    public void onClick(View view) {
        vibrator.vibrate(100);
        try {
            if (buttonCodes.has(view.getTag().toString()) && !buttonCodes.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendCode(buttonCodes.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // In dev mode the two native strings are joined with "///" into SplashHomeActivity's
        // shared status text before the dev-mode check below returns.
        if (RemoteUtils.isDevMode()) {
            SplashHomeActivity.statusText = "";
            SplashHomeActivity.statusText = unimplementedStringFromJNI();
            SplashHomeActivity.statusText = SplashHomeActivity.statusText + "///" + unimplementData();
        }


        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
            return;
        }

        if (RemoteUtils.isDevMode() ) {
            RemoteUtils.showWarning(this);
            return;
        }

        setContentView(R.layout.activity_cameraremote);
        ((TextView) findViewById(R.id.txt_notworking)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RemoteCAMERActivity.this,AddTicketActivity.class));
            }
        });
        headerText = (TextView) findViewById(R.id.id_header);


        analytics = FirebaseAnalytics.getInstance(this);

        // Records the "Company" and "filename" extras plus "index" (0 when absent); a missing
        // string extra is concatenated as "null".
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
        bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
        analytics.logEvent("ACRemote_Camera_Remote_Data", bundle);
        Log.e("AC_Remote_Data", "params_for_tvremote" + bundle);

        new ActivityHelper(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        irManager = new IrManager(getApplication());

        // The same detected type configures both the transmitter and the encoder, so commands
        // built in sendCode match the hardware in use.
        TransmitterType irDeviceConfig = irManager.detectTransmitter();
        irManager.createTransmitter(irDeviceConfig);
        irTransmitter = new PatternEncoder(irDeviceConfig);

        headerText.setText(getIntent().getStringExtra("name"));
                getIntent().getIntExtra("index",0);
        mode = getIntent().getStringExtra("tofrom");

        cameraButton = (ImageView) findViewById(R.id.camera_btn);
        powerButton = (ImageView) findViewById(R.id.power_btn);
        // Calling equals on the literal keeps a null mode safe and sends it to the power-button
        // branch.
        if("camera".equals(mode)) {
            cameraButton.setVisibility(View.VISIBLE);
            powerButton.setVisibility(View.GONE);
        }else {
            cameraButton.setVisibility(View.GONE);
            powerButton.setVisibility(View.VISIBLE);
        }

        final ImageView headerBack = (ImageView) findViewById(R.id.id_back);
        final ImageView headerMore = (ImageView) findViewById(R.id.id_more);
        switchButton = (TextView) findViewById(R.id.switch_button);


        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        headerMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goMore = new Intent(RemoteCAMERActivity.this, AddTicketActivity.class);
                startActivity(goMore);

            }
        });

        // Shortcut intents carry the same "file" extra, so a shortcut launch loads the same code
        // set.
        loadCodes(getIntent().getStringExtra("file"));

        // showShortcutButton is a one-shot static flag: it is cleared here, so only the first
        // remote screen opened after it is set shows the shortcut button in place of the more
        // button.
        if(RemoteUtils.showShortcutButton){
            RemoteUtils.showShortcutButton=false;
            headerMore.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }

        // createShortcut runs only after the user confirms in this dialog; "No" just dismisses it.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteCAMERActivity.this);

                // Set the title and message
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");

                // Set a positive button and its listener
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createShortcut();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // If user click no
                        // Then dialog box is canceled.
                        dialog.dismiss();
                    }
                });

                // Create and display the alert dialog
                AlertDialog dialog = builder.show();
            }
        });

    }


    /**
     * Both teardown steps are null-checked because an early return in onCreate skips creating the
     * IR manager, and the banner exists only after a resume that got past the isFinishing check.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (irManager != null) {
            irManager.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
          // Every resume puts a new banner in the placeholder in place of the last one.
          RemoteUtils.releaseBanner(adView);
          adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();
        // A new interstitial load starts only when MainApplication reports none loaded, so an ad
        // that is already loaded is kept for the back key.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (irManager != null) {
            irManager.start();
        }

    }

    /**
     * Codes starting with "0000 " are first converted by RemoteUtils.convertProntoCode; either way
     * the result must be comma-separated integers, and the first one is the frequency. For
     * "38000,342,171,21", freq is 38000 and the pattern is [342, 171, 21], tagged
     * PatternType.Cycles. A non-numeric value or an empty code makes parseInt throw, and the catch
     * drops the press without transmitting.
     */
    public void sendCode(String code) {
        try {
            String[] pattern;
            if (code.startsWith("0000 ")) {
                pattern = RemoteUtils.convertProntoCode(code).split(",");
            } else {
                pattern = code.split(",");
            }
            // First value is the frequency, the rest is the pulse pattern
            List list = new ArrayList();
            for (int i = 0; i < pattern.length; i++) {
                if (i != 0) list.add(pattern[i]);
            }
            int freq = Integer.parseInt(pattern[0]);
            String[] pulseStrings = (String[]) list.toArray(new String[list.size()]);
            int[] intArray = new int[pulseStrings.length];
            for (int i = 0; i < pulseStrings.length; i++) intArray[i] = Integer.parseInt(pulseStrings[i]);
            IrPattern pulse = new IrPattern(PatternType.Cycles, freq, intArray);
            TransmitCommand irTransmit = irTransmitter.encode(pulse);

            // irManager is created in onCreate, so this call works only once that setup has run.
            irManager.transmit(irTransmit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
