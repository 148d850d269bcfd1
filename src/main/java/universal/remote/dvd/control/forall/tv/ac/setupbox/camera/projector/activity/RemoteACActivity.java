/*
 * Air-conditioner remote screen that turns button presses into infrared signals, using a JSON file
 * named in the launching intent's "file" extra. onCreate loads that file with loadRemoteData,
 * builds the IR transmitter and pattern encoder for the detected hardware, and routes six buttons
 * to onTouch, which acts only while isPowerOn is set. The handlers fan, mode, swing, tempUp and
 * tempDown advance the shared counters fanIndex, modeIndex, swingIndex and targetTemp, and each
 * new value selects a JSON key. The key's code reaches irTransmitter through sendCommand and
 * sendSignal, or directly through transmitCodes. onResume starts the transmitter and rebuilds the
 * banner ad, onDestroy stops it, and onBackPressed finishes the screen either at once or after an
 * interstitial ad closes.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * The six control buttons share one onTouch, which tells them apart by view id and consumes every
 * touch event they receive.
 */
public class RemoteACActivity extends AppCompatActivity implements View.OnTouchListener {
    ImageView powerButton;
    ImageView modeButton;
    ImageView tempUpButton;
    ImageView tempDownButton;
    ImageView swingButton;
    ImageView speedButton;
    /**
     * Pulsed for 100 ms on every press in onTouch, and again by sendCommand and transmitCodes just
     * before a code goes out.
     */
    Vibrator vibrator;
    /**
     * Built for the same TransmitterType as irTransmitter. Only sendSignal's non-raw branch uses
     * it, to turn a frequency plus cycle counts into something irTransmitter can transmit.
     */
    PatternEncoder irEncoder;
    /**
     * Flipped by the power button before its code is sent, so it tracks presses, not whether a
     * code went out. Every other button checks it and, while it is false, does nothing but
     * vibrate.
     */
    Boolean isPowerOn = false;

    TextView headerView;
    TextView modeView;
    TextView swingView;
    TextView speedView;
    TextView temperatureView;
    /**
     * Used only by the "json" format, as the middle part of keys like "C26F1". tempUp and tempDown
     * copy targetTemp into it before sending, while fan and mode reuse its last value.
     */
    int temperature = 26;
    /**
     * Last part of a "json" key, F1 to F4, set by fan. mode and the temperature buttons reuse it
     * unchanged.
     */
    String fanCode = "F1";
    ImageView tempIcon;
    /**
     * First part of a "json" key, C or H, set by mode.
     */
    String modeCode = "C";
    /**
     * Shown by powerOn, and hidden at start and by powerOff.
     */
    LinearLayout offLayout;

    TextView switchButton;

    /**
     * Carrier used only by transmitCodes, that is, for the per-state codes of the "raw"+"type"
     * format. Keys sent through sendSignal's raw branch, such as "Power On" in the same file, go
     * out at 38000 instead.
     */
    private int signalFrequency = 40000;
    private IrManager irTransmitter;

    /**
     * Press counters. The counted formats step them from 1 upward and reset them to 0 at their
     * last step, while "raw"+"type" uses them as list positions that wrap. targetTemp is the
     * temperature shown after a press and starts at 26.
     */
    private int modeIndex = 0;
    private int targetTemp = 26;
    private int fanIndex = 0;
    private int swingIndex = 0;
    /**
     * These defaults stay unless a "raw"+"type" file supplies "min Temp" and "max Temp". Only that
     * format's tempDown and tempUp read them; the other formats clamp to 18 and 30 in code.
     */
    int minTemp = 18;
    int maxTemp = 30;

    /**
     * Keys whose values are non-empty in a "raw"+"type" file, added by loadRemoteData in a fixed
     * order. They stay empty for every other format.
     */
    ArrayList<String> fanOptions = new ArrayList<>();
    ArrayList<String> swingOptions = new ArrayList<>();
    ArrayList<String> modeOptions = new ArrayList<>();
    /**
     * Replaces the application's interstitial only when it reports not loaded: the old listener is
     * cleared, the field nulled and a new load started. The setAdListener call that follows needs
     * MainApplication.loadInterstitialAd to have stored a fresh object in interstitialAd. The new
     * listener re-enters this method on dismissal or error, which starts another load whenever the
     * ad then reports not loaded.
     */
    private void loadInterstitialAd() {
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
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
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
     * Routes the back arrow to onBackPressed, so it takes the same ad-then-finish path as the
     * system back key. onCreate later sets another listener on the same view; that listener
     * replaces this one and does the same thing.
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
     * Adds a home-screen shortcut that reopens this screen for SaveRemoteActivity.selectedRemote,
     * passing the extras onCreate reads ("name", "file") plus "index" and "id". The icon id is
     * looked up by drawable name through getIdentifier, which gives 0 when no drawable matches.
     * Below Android O it sends the legacy launcher broadcast; from O on it asks ShortcutManager to
     * pin a shortcut and only prints a message when pinning is unsupported. The shortcut carries
     * no "Company" or "filename", so onCreate's analytics text then contains the word null for
     * them.
     */
    private void createShortcut() {
        ShortcutManager shortcutManager = null;
        int resId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteACActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            // Legacy launcher action. The "duplicate" extra set to false asks the launcher not to
            // add a second copy.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            intent.putExtra("duplicate", false);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, resId));
            sendBroadcast(intent);
            // The toast appears right after the broadcast is sent, whatever the launcher does with
            // it.
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shortcutIntent = new Intent(this, RemoteACActivity.class);
        // ShortcutInfo.Builder.setIntent requires an intent that has an action, so one is set
        // here.
        shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
        shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
        shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
        shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
        shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
        shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // The shortcut id is the remote's display name, so two remotes with the same name
            // share one id.
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(shortcutIntent).setIcon(Icon.createWithResource(this, resId)).setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build();
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);
            System.out.println("added_to_homescreen");
            return;
        }
        System.out.println("failed_to_add");
    }
    /**
     * Setup order matters. The network and dev-mode checks return before setContentView, so on
     * that path no view, transmitter or listener is set. loadRemoteData runs only after
     * swingButton is found, because it may hide that button. Every control starts in the off
     * display ("Off", detail views hidden) until the first power press.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // In dev mode a status string is built from the two native methods, joined by "///", and
        // then the check below returns.
        if (RemoteUtils.isDevMode()) {
            SplashHomeActivity.statusText = "";
            SplashHomeActivity.statusText = unimplementedStringFromJNI();
            SplashHomeActivity.statusText = SplashHomeActivity.statusText + "///" + unimplementData();
        }
        // Without a network, or in dev mode, a warning is shown and onCreate returns before any
        // layout, transmitter or listener is set up.
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
            return;
        } else if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
            return;
        }

        setContentView(R.layout.activity_acremote);
        findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RemoteACActivity.this, AddTicketActivity.class));
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        headerView = findViewById(R.id.id_header);
        tempIcon = findViewById(R.id.img_temp_icon);
        tempIcon.setVisibility(View.GONE);
        headerView.setText(getIntent().getStringExtra("name"));
        temperatureView = findViewById(R.id.id_tempture);
        speedView = findViewById(R.id.id_speed_view);
        offLayout = findViewById(R.id.layout_off);
        swingView = findViewById(R.id.id_swing_view);
        modeView = findViewById(R.id.id_mode_view);
        powerButton = findViewById(R.id.id_power);
        tempUpButton = findViewById(R.id.id_tempture_up);
        tempDownButton = findViewById(R.id.id_tempture_down);
        switchButton = findViewById(R.id.switch_button);
        modeButton = findViewById(R.id.id_mode);
        speedButton = findViewById(R.id.id_speed);
        swingButton = findViewById(R.id.id_swing);
        new ActivityHelper(this);
        // The literal "vibrator" is the value of Context.VIBRATOR_SERVICE.
        vibrator = (Vibrator) getSystemService("vibrator");
        irTransmitter = new IrManager(getApplication());
        // The transmitter and the encoder must use the same detected type, so the type is read
        // once and passed to both.
        TransmitterType transmitterType = irTransmitter.detectTransmitter();
        irTransmitter.createTransmitter(transmitterType);
        setupBackButton();
        irEncoder = new PatternEncoder(transmitterType);
        Bundle params = new Bundle();
        // Example: Company "X", filename "ac1" and index 3 give content_type "X==ac1" and Company
        // "X___ac1==>3". A missing string extra shows as null, and a missing index shows as 0.
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
        analytics.logEvent("ACRemote_AC_Remote_Data", params);
        Log.e("AC_Remote_Data", "params_for_tvremote" + params);
        // The "file" extra names the JSON definition. If loadRemoteJson throws or returns null,
        // remoteData stays null and every control stays silent.
        loadRemoteData(getIntent().getStringExtra("file"));
        // The font from the asset "font_ac.ttf" is applied only to the temperature display.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font_ac.ttf");

        temperatureView.setText("Off");
        temperatureView.setTypeface(typeface);
        offLayout.setVisibility(View.GONE);
        modeView.setVisibility(View.GONE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        // All six buttons go through onTouch, which reacts only to ACTION_DOWN.
        powerButton.setOnTouchListener(this);
        tempUpButton.setOnTouchListener(this);
        tempDownButton.setOnTouchListener(this);
        modeButton.setOnTouchListener(this);
        speedButton.setOnTouchListener(this);
        swingButton.setOnTouchListener(this);
        ImageView back = findViewById(R.id.id_back);
        ImageView more = findViewById(R.id.id_more);
        // This replaces the listener that setupBackButton put on the same view.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The "more" button opens AddTicketActivity, the same screen as the not-working text.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RemoteACActivity.this, AddTicketActivity.class));
            }
        });

        // showShortcutButton is one-shot, so the shortcut button replaces the "more" button only
        // on this opening from the saved list.
        if (RemoteUtils.showShortcutButton) {
            RemoteUtils.showShortcutButton = false;
            more.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }
        // Creating a shortcut asks for confirmation first, and only Yes calls createShortcut.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(RemoteACActivity.this);
                dialog.setTitle("Shortcut");
                dialog.setMessage("Are you sure want to create shortcut ?");
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        createShortcut();
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Native methods, called only from onCreate in dev mode.
     */
    public native String unimplementData();
    public native String unimplementedStringFromJNI();

    private FirebaseAnalytics analytics;
    /**
     * A new banner is created in each onResume that gets past isFinishing and is destroyed in
     * onDestroy. It is null until then.
     */
    private AdView adView;

    /**
     * Releases the banner before the superclass teardown and stops the transmitter after it. Both
     * are null-checked because onCreate can return before the transmitter exists, and the banner
     * only appears in onResume.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (this.irTransmitter != null) {
            this.irTransmitter.stop();
        }
    }
    /**
     * When the application shows an interstitial, the screen stays open and this listener finishes
     * it after the ad is dismissed (a new load is started first) or after an error. When no ad is
     * shown, the screen finishes at once.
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
                    loadInterstitialAd();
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
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each resume drops the previous banner through RemoteUtils.releaseBanner, adds a fresh one to
     * the placeholder and loads it. It also starts an interstitial load if none is loaded, so
     * onBackPressed can show one, and starts the transmitter that onDestroy stops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        RemoteUtils.releaseBanner(adView);
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        frameLayout.addView(adView);
        adView.loadAd();
        if(!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (this.irTransmitter != null) {
            this.irTransmitter.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * Each case fires once per press, on ACTION_DOWN, and vibrates even when the unit is off. Only
     * the power button acts while isPowerOn is false. Returning true for every event consumes the
     * whole gesture, so these views get no click handling of their own.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.id_mode:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    break;
                }
                vibrator.vibrate(100);
                if (isPowerOn) {
                    mode(view);
                }

                break;
            case R.id.id_power:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    break;
                }
                vibrator.vibrate(100);
                // The flag flips before the code is sent. If the file lacks a "Power On" or "Power
                // Off" key, the display still toggles while nothing is transmitted.
                if (isPowerOn) {
                    isPowerOn = false;
                    powerOff();
                } else {
                    isPowerOn = true;
                    powerOn();
                }
                break;
            case R.id.id_speed:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    break;
                }
                vibrator.vibrate(100);
                if (isPowerOn) {
                    fan(view);
                }

                break;
            case R.id.id_swing:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    break;
                }
                vibrator.vibrate(100);
                if (isPowerOn) {
                    swing(view);
                }
                break;
            case R.id.id_tempture_down:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    break;
                }
                vibrator.vibrate(100);
                if (isPowerOn) {
                    tempDown(view);
                }

                break;
            case R.id.id_tempture_up:
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    break;
                }
                vibrator.vibrate(100);
                if (isPowerOn) {
                    tempUp(view);
                }
                break;
        }
        return true;
    }

    /**
     * This stays null until loadRemoteData succeeds. Every sender then does nothing.
     */
    JSONObject remoteData = null;

    /**
     * remoteData selects one of four formats, checked in this order everywhere: "raw"+"type"
     * (per-state codes listed from the file), "raw" alone (named keys at 38000), "json" (keys
     * built as mode+temperature+fan), and otherwise named keys like "Cool Temp 24". The option
     * lists are filled only for "raw"+"type". Their insertion order is the order that fan, mode
     * and swing cycle through.
     */
    private void loadRemoteData(String filename) {
        try {
            // remoteData is assigned before any key is read, so a file that fails part-way still
            // counts as loaded. getString throws for a missing key, the catch below stops the
            // scan, and the lists keep whatever was added up to that point.
            remoteData = RemoteUtils.loadRemoteJson(this, filename);
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // Both limits are read first, so a file missing either one gets no option list
                    // at all.
                    minTemp = remoteData.getInt("min Temp");
                    maxTemp = remoteData.getInt("max Temp");
                    // A key with an empty value counts as absent, because comparing with ""
                    // through equalsIgnoreCase only tests for emptiness. Example: non-empty "Fan
                    // Low" and "Fan High" with empty "Fan Auto" and "Fan Medium" give fanOptions
                    // [Fan Low, Fan High].
                    if(!remoteData.getString("Fan Auto").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Auto");
                    }
                    if(!remoteData.getString("Fan Low").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Low");
                    }
                    if(!remoteData.getString("Fan Medium").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Medium");
                    }
                    if(!remoteData.getString("Fan High").equalsIgnoreCase("")) {
                        fanOptions.add("Fan High");
                    }
                    // "swing auto" is added first when present. powerOn relies on this when it
                    // picks swingIndex 0.
                    if(!remoteData.getString("swing auto").equalsIgnoreCase("")) {
                        swingOptions.add("swing auto");
                    }
                    if(!remoteData.getString("swing up").equalsIgnoreCase("")) {
                        swingOptions.add("swing up");
                    }
                    if(!remoteData.getString("swing middle").equalsIgnoreCase("")) {
                        swingOptions.add("swing middle");
                    }
                    if(!remoteData.getString("swing down").equalsIgnoreCase("")) {
                        swingOptions.add("swing down");
                    }
                    // This format offers only Cool, Heat and Auto as modes.
                    if(!remoteData.getString("Cool").equalsIgnoreCase("")) {
                        modeOptions.add("Cool");
                    }
                    if(!remoteData.getString("Heat").equalsIgnoreCase("")) {
                        modeOptions.add("Heat");
                    }
                    if(!remoteData.getString("Auto").equalsIgnoreCase("")) {
                        modeOptions.add("Auto");
                    }

                    // A file with no swing codes hides the swing button. The other buttons stay
                    // visible even when their lists are empty.
                    if(swingOptions.size() == 0) {
                        swingButton.setVisibility(View.GONE);
                    } else {
                        swingButton.setVisibility(View.VISIBLE);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Named-key senders used by the formats other than "raw"+"type". Each key must match the JSON
     * exactly, and sendCommand drops keys that are absent or have empty values.
     */
    public void sendFanAuto() {
        sendCommand("Fan Auto");
    }

    public void sendFanHigh() {
        sendCommand("Fan High");
    }

    public void sendFanLow() {
        sendCommand("Fan Low");
    }

    public void sendFanMedium() {
        sendCommand("Fan Medium");
    }

    public void sendModeAuto() {
        sendCommand("Auto");
    }

    public void sendModeCool() {
        sendCommand("Cool");
    }

    /**
     * Each press advances fanIndex and sends the code for the new position. In "raw"+"type" the
     * index wraps through fanOptions. The other formats count 1 to 4 as Low, Medium, High and Auto
     * and reset to 0 after Auto, so the first press sends Low.
     */
    public void fan(View view) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    fanIndex++;
                    // Example: with three options, fanIndex 2 becomes 3, which is past the last
                    // index, so the press wraps to 0. With no options the index becomes 0, get(0)
                    // throws, the catch below swallows the exception and nothing is sent.
                    if(fanIndex > (fanOptions.size()-1)) {
                        fanIndex = 0;
                    }
                    transmitCodes(remoteData.getString(fanOptions.get(fanIndex)));
                    speedView.setText(fanOptions.get(fanIndex));
                } else {
                    // This branch and the last one run the same steps. They differ only inside
                    // sendSignal, which treats codes from a file with a "raw" key as bare timings
                    // at 38000.
                    if (remoteData.has("raw")) {
                        fanIndex++;
                        if (fanIndex == 1) {
                            sendFanLow();
                            speedView.setText("Fan Low");
                        }
                        if (fanIndex == 2) {
                            sendFanMedium();
                            speedView.setText("Fan Medium");
                        }
                        if (fanIndex == 3) {
                            sendFanHigh();
                            speedView.setText("Fan High");
                        }
                        if (fanIndex == 4) {
                            sendFanAuto();
                            speedView.setText("Fan Auto");
                            fanIndex = 0;
                        }
                    } else {
                        // Keys combine the current mode, temperature and fan code. Example:
                        // modeCode "C" and temperature 26 with fanIndex reaching 2 send "C26F2"
                        // and show Fan Medium.
                        if (remoteData.has("json")) {
                            fanIndex++;
                            if (fanIndex == 1) {
                                fanCode = "F1";
                                sendCommand(modeCode + temperature + fanCode);
                                speedView.setText("Fan Low");
                            }
                            if (fanIndex == 2) {
                                fanCode = "F2";
                                sendCommand(modeCode + temperature + fanCode);
                                speedView.setText("Fan Medium");
                            }
                            if (fanIndex == 3) {
                                fanCode = "F3";
                                sendCommand(modeCode + temperature + fanCode);
                                speedView.setText("Fan High");
                            }
                            if (fanIndex == 4) {
                                fanCode = "F4";
                                sendCommand(modeCode + temperature + fanCode);
                                speedView.setText("Fan Auto");
                                fanIndex = 0;
                            }
                        } else {
                            fanIndex++;
                            if (fanIndex == 1) {
                                sendFanLow();
                                speedView.setText("Fan Low");
                            }
                            if (fanIndex == 2) {
                                sendFanMedium();
                                speedView.setText("Fan Medium");
                            }
                            if (fanIndex == 3) {
                                sendFanHigh();
                                speedView.setText("Fan High");
                            }
                            if (fanIndex == 4) {
                                sendFanAuto();
                                speedView.setText("Fan Auto");
                                fanIndex = 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dry and Fan are sent only from the mode cycle of the last format.
     */
    public void sendModeDry() {
        sendCommand("Dry");
    }

    public void sendModeFan() {
        sendCommand("Fan");
    }

    public void sendModeHeat() {
        sendCommand("Heat");
    }



    /**
     * Same cycling scheme as fan. "raw"+"type" wraps through modeOptions (at most Cool, Heat,
     * Auto). "raw" alone cycles Cool, Heat, Auto. JSON cycles only C and H. The last format cycles
     * Cool, Dry, Fan, Heat, Auto.
     */
    public void mode(View view) {
        try {
            if (remoteData != null) {
                // With modeIndex 0 from powerOn, a list [Cool, Heat, Auto] gives Heat on the first
                // press, then Auto, then wraps to Cool. An empty list makes get(0) throw, and the
                // press then sends nothing.
                if (remoteData.has("raw") && remoteData.has("type")) {
                    modeIndex++;
                    if(modeIndex > (modeOptions.size()-1)) {
                        modeIndex = 0;
                    }
                    transmitCodes(remoteData.getString(modeOptions.get(modeIndex)));
                    modeView.setText(modeOptions.get(modeIndex));
                } else {
                    if (remoteData.has("raw")) {
                        modeIndex++;
                        if (modeIndex == 1) {
                            sendModeCool();
                            modeView.setText("Cool");
                        }
                        if (modeIndex == 2) {
                            sendModeHeat();
                            modeView.setText("Heat");
                        }
                        if (modeIndex == 3) {
                            sendModeAuto();
                            modeView.setText("Auto");
                            modeIndex = 0;
                        }
                    } else {
                        if (remoteData.has("json")) {
                            // Only two steps. After powerOn sets modeIndex 1, the next press
                            // reaches 2 and sends "H" with the current temperature and fan code,
                            // such as "H26F1", then resets to 0. The press after that sends
                            // "C26F1".
                            modeIndex++;
                            if (modeIndex == 1) {
                                modeCode = "C";
                                sendCommand(modeCode + temperature + fanCode);
                                modeView.setText("Cool");
                            }

                            if (modeIndex == 2) {
                                modeCode = "H";
                                sendCommand(modeCode + temperature + fanCode);
                                modeView.setText("Heat");
                                modeIndex = 0;
                            }
                        } else {
                            // Five steps. Because powerOn sets modeIndex 1, the first press after
                            // power-on sends Dry rather than Cool.
                            modeIndex++;
                            if (modeIndex == 1) {
                                sendModeCool();
                                modeView.setText("Cool");
                            }

                            if (modeIndex == 2) {
                                sendModeDry();
                                modeView.setText("Dry");
                            }

                            if (modeIndex == 3) {
                                sendModeFan();
                                modeView.setText("Fan");
                            }

                            if (modeIndex == 4) {
                                sendModeHeat();
                                modeView.setText("Heat");
                            }


                            if (modeIndex == 5) {
                                sendModeAuto();
                                modeView.setText("Auto");
                                modeIndex = 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances swingIndex the same way fan advances fanIndex. "raw"+"type" wraps through
     * swingOptions and only logs the choice, because swingView stays hidden in every state. "raw"
     * alone alternates "Swing Off" and "Swing On", and every other file, "json" included,
     * alternates "Swing 1" and "Swing 2".
     */
    public void swing(View view) {

        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    swingIndex++;
                    if(swingIndex > (swingOptions.size()-1)) {
                        swingIndex = 0;
                    }
                    transmitCodes(remoteData.getString(swingOptions.get(swingIndex)));
                    Log.e("swing Opt", "opt==>" + swingOptions.get(swingIndex));
                } else {
                    if (remoteData.has("raw")) {
                        swingIndex++;
                        if (swingIndex == 1) {
                            sendCommand("Swing Off");
                        }
                        if (swingIndex == 2) {
                            sendCommand("Swing On");
                            swingIndex = 0;
                        }
                    } else {
                        swingIndex++;
                        if (swingIndex == 1) {
                            sendCommand("Swing 1");
                        }
                        if (swingIndex == 2) {
                            sendCommand("Swing 2");
                            swingIndex = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lowers targetTemp by one and sends the matching code. "raw"+"type" clamps at the file's
     * minTemp and sends "Temp N"; example: minTemp 18 and targetTemp 18 go to 17, back to 18, and
     * "Temp 18" is sent again. The other branches clamp at 18 in code.
     */
    public void tempDown(View view) {

        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    targetTemp--;
                    if(targetTemp <= minTemp) {
                        targetTemp = minTemp;
                    }
                    transmitCodes(remoteData.getString("Temp "+targetTemp));
                    temperatureView.setText(""+targetTemp);
                } else {
                    // "raw" alone sends the relative "Temp Down" key before counting, so the unit
                    // steps on its own while the display follows targetTemp. At 18 the key still
                    // goes out and the display stays at 18.
                    if (remoteData.has("raw")) {
                        sendCommand("Temp Down");
                        targetTemp--;
                        if (targetTemp <= 17) {
                            targetTemp = 18;
                        }

                        // This chain shows targetTemp as text for each value from 18 to 30. That
                        // is the whole range targetTemp can hold in this format.
                        if (targetTemp == 18) {
                            temperatureView.setText("18");

                        }

                        if (targetTemp == 19) {
                            temperatureView.setText("19");
                        }

                        if (targetTemp == 20) {
                            temperatureView.setText("20");
                        }

                        if (targetTemp == 21) {
                            temperatureView.setText("21");
                        }

                        if (targetTemp == 22) {
                            temperatureView.setText("22");
                        }

                        if (targetTemp == 23) {
                            temperatureView.setText("23");
                        }

                        if (targetTemp == 24) {
                            temperatureView.setText("24");
                        }

                        if (targetTemp == 25) {
                            temperatureView.setText("25");
                        }

                        if (targetTemp == 26) {
                            temperatureView.setText("26");
                        }

                        if (targetTemp == 27) {
                            temperatureView.setText("27");
                        }

                        if (targetTemp == 28) {
                            temperatureView.setText("28");
                        }

                        if (targetTemp == 29) {

                            temperatureView.setText("29");
                        }

                        if (targetTemp == 30) {
                            temperatureView.setText("30");
                        }
                    } else {
                        // Example: modeCode "C", fanCode "F3" and targetTemp 25 going to 24 send
                        // "C24F3". temperature is updated first, so later fan and mode presses
                        // reuse 24.
                        if (remoteData.has("json")) {
                            targetTemp--;
                            if (targetTemp <= 17) {
                                targetTemp = 18;
                            }

                            if (targetTemp == 18) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("18");
                            }

                            if (targetTemp == 19) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("19");
                            }

                            if (targetTemp == 20) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("20");
                            }

                            if (targetTemp == 21) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("21");
                            }

                            if (targetTemp == 22) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("22");
                            }

                            if (targetTemp == 23) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("23");
                            }

                            if (targetTemp == 24) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("24");
                            }

                            if (targetTemp == 25) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("25");
                            }

                            if (targetTemp == 26) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("26");
                            }

                            if (targetTemp == 27) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("27");
                            }

                            if (targetTemp == 28) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("28");
                            }

                            if (targetTemp == 29) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("29");
                            }

                            if (targetTemp == 30) {
                                temperature = targetTemp;
                                sendCommand(modeCode + temperature + fanCode);
                                temperatureView.setText("30");
                            }
                        } else {
                            // The last format always sends a "Cool Temp N" key, whatever mode was
                            // chosen. At 18 a press sends "Cool Temp 18" again.
                            targetTemp--;
                            if (targetTemp <= 17) {
                                targetTemp = 18;
                            }

                            if (targetTemp == 18) {
                                sendCommand("Cool Temp 18");
                                temperatureView.setText("18");
                            }

                            if (targetTemp == 19) {
                                sendCommand("Cool Temp 19");
                                temperatureView.setText("19");
                            }

                            if (targetTemp == 20) {
                                sendCommand("Cool Temp 20");
                                temperatureView.setText("20");
                            }

                            if (targetTemp == 21) {
                                sendCommand("Cool Temp 21");
                                temperatureView.setText("21");
                            }

                            if (targetTemp == 22) {
                                sendCommand("Cool Temp 22");
                                temperatureView.setText("22");
                            }

                            if (targetTemp == 23) {
                                sendCommand("Cool Temp 23");
                                temperatureView.setText("23");
                            }

                            if (targetTemp == 24) {
                                sendCommand("Cool Temp 24");
                                temperatureView.setText("24");
                            }

                            if (targetTemp == 25) {

                                sendCommand("Cool Temp 25");
                                temperatureView.setText("25");
                            }

                            if (targetTemp == 26) {

                                sendCommand("Cool Temp 26");
                                temperatureView.setText("26");
                            }

                            if (targetTemp == 27) {
                                sendCommand("Cool Temp 27");
                                temperatureView.setText("27");
                            }

                            if (targetTemp == 28) {

                                sendCommand("Cool Temp 28");
                                temperatureView.setText("28");
                            }

                            if (targetTemp == 29) {
                                sendCommand("Cool Temp 29");
                                temperatureView.setText("29");
                            }

                            if (targetTemp == 30) {
                                sendCommand("Cool Temp 30");
                                temperatureView.setText("30");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upper limit comes from the file's "max Temp" in "raw"+"type": with maxTemp 30, a press
     * at 30 goes to 31, is clamped back to 30, and "Temp 30" is sent again. Other branches clamp
     * to 30 only after the display checks, so a press at 30 shows nothing new and sends nothing.
     * Any exception is caught, as in the other controls, so a remote whose file failed to load
     * sends nothing.
     */
    public void tempUp(View view) {
        try {
            if (remoteData.has("raw") && remoteData.has("type")) {
                targetTemp++;
                if (targetTemp >= (maxTemp+1)) {
                    targetTemp = maxTemp;
                }
                transmitCodes(remoteData.getString("Temp "+targetTemp));
                temperatureView.setText(""+targetTemp);
            } else {
                if (remoteData.has("raw")) {
                    // "Temp Up" is sent before counting, so this key goes out even at 30, while
                    // the display stays at 30.
                    sendCommand("Temp Up");
                    targetTemp++;
                    if (targetTemp == 18) {
                        temperatureView.setText("18");
                    }
                    if (targetTemp == 19) {
                        temperatureView.setText("19");
                    }

                    if (targetTemp == 20) {
                        temperatureView.setText("20");
                    }

                    if (targetTemp == 21) {
                        temperatureView.setText("21");
                    }

                    if (targetTemp == 22) {
                        temperatureView.setText("22");
                    }

                    if (targetTemp == 23) {
                        temperatureView.setText("23");
                    }

                    if (targetTemp == 24) {
                        temperatureView.setText("24");
                    }

                    if (targetTemp == 25) {
                        temperatureView.setText("25");
                    }

                    if (targetTemp == 26) {
                        temperatureView.setText("26");
                    }

                    if (targetTemp == 27) {
                        temperatureView.setText("27");
                    }

                    if (targetTemp == 28) {
                        temperatureView.setText("28");
                    }

                    if (targetTemp == 29) {
                        temperatureView.setText("29");
                    }

                    if (targetTemp == 30) {
                        temperatureView.setText("30");
                    }

                    if (targetTemp >= 31) {
                        targetTemp = 30;
                    }
                } else {
                    if (remoteData.has("json")) {
                        // Example: modeCode "H", fanCode "F1" and targetTemp 29 send "H30F1" and
                        // update temperature to 30.
                        targetTemp++;
                        if (targetTemp == 18) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("18");
                        }
                        if (targetTemp == 19) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("19");
                        }

                        if (targetTemp == 20) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("20");
                        }

                        if (targetTemp == 21) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("21");
                        }

                        if (targetTemp == 22) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("22");
                        }

                        if (targetTemp == 23) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("23");
                        }

                        if (targetTemp == 24) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("24");
                        }

                        if (targetTemp == 25) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("25");
                        }

                        if (targetTemp == 26) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("26");
                        }

                        if (targetTemp == 27) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("27");
                        }

                        if (targetTemp == 28) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("28");
                        }

                        if (targetTemp == 29) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("29");
                        }

                        if (targetTemp == 30) {
                            temperature = targetTemp;
                            sendCommand(modeCode + temperature + fanCode);
                            temperatureView.setText("30");
                        }

                        if (targetTemp >= 31) {
                            targetTemp = 30;
                        }
                    } else {
                        // Uses the same "Cool Temp N" keys as tempDown, so up and down share one
                        // set of codes.
                        targetTemp++;
                        if (targetTemp == 18) {
                            sendCommand("Cool Temp 18");
                            temperatureView.setText("18");
                        }
                        if (targetTemp == 19) {
                            sendCommand("Cool Temp 19");
                            temperatureView.setText("19");
                        }

                        if (targetTemp == 20) {
                            sendCommand("Cool Temp 20");
                            temperatureView.setText("20");
                        }

                        if (targetTemp == 21) {
                            sendCommand("Cool Temp 21");
                            temperatureView.setText("21");
                        }

                        if (targetTemp == 22) {
                            sendCommand("Cool Temp 22");
                            temperatureView.setText("22");
                        }

                        if (targetTemp == 23) {
                            sendCommand("Cool Temp 23");
                            temperatureView.setText("23");
                        }

                        if (targetTemp == 24) {
                            sendCommand("Cool Temp 24");
                            temperatureView.setText("24");
                        }

                        if (targetTemp == 25) {

                            sendCommand("Cool Temp 25");
                            temperatureView.setText("25");
                        }

                        if (targetTemp == 26) {

                            sendCommand("Cool Temp 26");
                            temperatureView.setText("26");
                        }

                        if (targetTemp == 27) {
                            sendCommand("Cool Temp 27");
                            temperatureView.setText("27");
                        }

                        if (targetTemp == 28) {

                            sendCommand("Cool Temp 28");
                            temperatureView.setText("28");
                        }

                        if (targetTemp == 29) {
                            sendCommand("Cool Temp 29");
                            temperatureView.setText("29");
                        }

                        if (targetTemp == 30) {
                            sendCommand("Cool Temp 30");
                            temperatureView.setText("30");
                        }

                        if (targetTemp >= 31) {
                            targetTemp = 30;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a code string from the JSON into a transmission. Files with a "raw" key hold bare
     * timings, which are cleaned and sent as they are. Other files hold a frequency followed by
     * cycle counts, or a Pronto string, which irEncoder converts for the detected transmitter. A
     * parse failure is caught, so a bad code sends nothing, while the caller's display update
     * still happens.
     */
    public void sendSignal(String code) {
        // Raw codes are sent at 38 kHz; other codes carry their frequency as the first value
        if (remoteData.has("raw")) {
            try {
                // Spaces and double quotes are removed before splitting. Example: the quoted text
                // 9000, 4500, 560 becomes the array [9000, 4500, 560].
                String[] values = code.replace(" ", "").replace("\"", "").split(",");
                int[] pattern = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    pattern[i] = Integer.parseInt(values[i]);
                }
                irTransmitter.transmit(new TransmitCommand(38000, pattern));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A Pronto string is recognised by its leading "0000 " and rewritten by
                // RemoteUtils.convertProntoCode. The result is then parsed below as
                // comma-separated numbers.
                if (code.startsWith("0000 ")) {
                    code = RemoteUtils.convertProntoCode(code);
                }
                // The first value is the carrier frequency and the rest form the pattern. Example:
                // "38000,342,171,21" gives frequency 38000 and pattern [342, 171, 21]. Spaces are
                // not removed here, so a value such as " 171" fails parseInt and the whole code is
                // dropped.
                String[] values = code.split(",");
                List<String> codeList = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    if (i != 0) {
                        codeList.add(values[i]);
                    }
                }
                int frequency = Integer.parseInt(values[0]);
                String[] codes = codeList.toArray(new String[codeList.size()]);
                int[] pattern = new int[codes.length];
                for (int i = 0; i < codes.length; i++) {
                    pattern[i] = Integer.parseInt(codes[i]);
                }
                irTransmitter.transmit(irEncoder.encode(new IrPattern(PatternType.Cycles, frequency, pattern)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a "raw"+"type" code directly at signalFrequency (40000), bypassing sendCommand. It
     * vibrates before parsing, so even a code that fails to parse vibrates; an empty string fails
     * parseInt and is only logged. Unlike sendSignal, it removes spaces but not double quotes.
     */
    public void transmitCodes(String code) {
        try {
            vibrator.vibrate(100);
            String[] values = code.replace(" ", "").split(",");
            int[] pattern = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                pattern[i] = Integer.parseInt(values[i]);
            }
            irTransmitter.transmit(new TransmitCommand(this.signalFrequency, pattern));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }


    /**
     * Sends "Power Off" and returns the display to its starting state. The counters and targetTemp
     * are kept, so the next power-on continues from them except where powerOn resets them.
     */
    public void powerOff() {

        sendCommand("Power Off");
        modeView.setVisibility(View.GONE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        offLayout.setVisibility(View.GONE);
        tempIcon.setVisibility(View.GONE);
        temperatureView.setText("Off");
    }

    /**
     * The display is reset to Cool, Fan Medium and 26. modeIndex 1 means the next Mode press in
     * the counted formats moves to step 2 (Heat, or Dry in the last format). For "raw"+"type", the
     * indices are instead aligned to the file's lists, because fan/swing/mode pre-increment and
     * then transmit the following entry.
     */
    public void powerOn() {
        sendCommand("Power On");
        modeView.setText("Cool");
        modeIndex = 1;
        Boolean autoSwing = true;
        speedView.setText("Fan Medium");
        temperatureView.setText("26");
        modeView.setVisibility(View.VISIBLE);
        tempIcon.setVisibility(View.VISIBLE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.VISIBLE);
        offLayout.setVisibility(View.VISIBLE);
        if(remoteData != null) {
            if (remoteData.has("raw") && remoteData.has("type")) {
                // Example: fanOptions [Fan Auto, Fan Low, Fan Medium, Fan High] give fanIndex 2,
                // so the next fan press sends Fan High. Without Fan Medium the index keeps its
                // previous value.
                if(fanOptions.size() != 0) {
                    for (int i = 0; i < fanOptions.size(); i++) {
                        if(fanOptions.get(i).equalsIgnoreCase("Fan Medium")) {
                            fanIndex = i;
                            break;
                        }
                    }

                }
                // autoSwing ends true when any entry is "swing auto" or the list is empty, and
                // false otherwise. Because loadRemoteData puts "swing auto" first, index 0 marks
                // it as current and the next press moves to index 1. Without it, index 1 makes the
                // next press move to index 2, or wrap to 0 on a list of two or fewer entries.
                if(swingOptions.size() != 0) {
                    for(int i = 0; i<swingOptions.size(); i++) {
                        if(swingOptions.get(i).equalsIgnoreCase("swing auto")) {
                            autoSwing = true;
                            break;
                        } else {
                            autoSwing = false;
                        }
                    }
                }
                if(autoSwing) {
                    swingIndex = 0;
                } else {
                    swingIndex = 1;
                }
                // modeIndex 0 makes the next mode press send modeOptions[1], or wrap to
                // modeOptions[0] when the list holds only one entry.
                modeIndex = 0;
            }
        }
    }

    /**
     * Looks up a named key and passes its code to sendSignal, vibrating only when a code exists. A
     * null remoteData, a missing key or an empty value all do nothing. The has lookup is
     * case-sensitive, so each key's spelling must match the file exactly.
     */
    public void sendCommand(String key) {
        try {
            if (remoteData != null) {
                if (remoteData.has(key)) {
                    if(!remoteData.getString(key).equalsIgnoreCase("")) {
                        vibrator.vibrate(100);
                        sendSignal(remoteData.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
