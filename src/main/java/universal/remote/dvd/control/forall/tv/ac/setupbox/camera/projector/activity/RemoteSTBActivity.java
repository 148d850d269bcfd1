/*
 * Turns a set-top-box remote screen into infrared transmissions. onCreate checks the network and
 * dev mode, builds the transmitter and pattern encoder, loads the per-remote JSON config named by
 * the "file" extra, and hides buttons whose entries are absent or unmapped. Each press goes
 * through onClick or back. These look up the view's tag in that config and call sendCommand when
 * the config has a "type" key (integer codes) or sendRawCommand otherwise (frequency-and-pulse
 * strings). onResume and onDestroy start and stop the transmitter and swap banner ads,
 * onBackPressed can show an interstitial before finishing, and the switch button pins a launcher
 * shortcut back to this screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import irkit.protocol.codec.signal.IrCode;
import irkit.transmit.core.IrManager;
import irkit.transmit.core.command.TransmitCommand;
import irkit.transmit.core.command.TransmitterType;
import irkit.transmit.core.pattern.IrPattern;
import irkit.transmit.core.pattern.PatternEncoder;
import irkit.transmit.core.pattern.PatternType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.ActivityHelper;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class RemoteSTBActivity extends AppCompatActivity {



    /**
     * Read only in dev mode, where onCreate joins their results into
     * SplashHomeActivity.statusText.
     */
    public native String unimplementedStringFromJNI();
    public native String unimplementData();

    /**
     * Holds the banner built on the latest resume, so the next resume can release it and onDestroy
     * can destroy it.
     */
    private com.facebook.ads.AdView adView;

    private FirebaseAnalytics analytics;
    /**
     * Stays null when onCreate returns before building it, which is why onResume and onDestroy
     * check it.
     */
    private IrManager irTransmitter;

    /**
     * Null until loadConfig succeeds, and every press handler does nothing while it is null.
     * Whether it has a "type" key decides if its button values are read as integer codes or as raw
     * pattern strings.
     */
    JSONObject remoteConfig = null;
    /**
     * Overwritten by every sendCommand call with the signal just encoded.
     */
    IrCode irSignal;
    TextView header;
    TextView switchButton;
    Vibrator vibrator;
    /**
     * Built for the same detected transmitter type as irTransmitter, so patterns are encoded for
     * the hardware that sends them.
     */
    PatternEncoder encoder;
    LinearLayout extraButtons;
    RelativeLayout arrowControl;
    ImageView muteButton, menuButton, extraButton, backButton, indexButton;

    public RemoteSTBActivity() {
        Boolean.valueOf(false);
        new ArrayList<>();
        Boolean.valueOf(true);
    }




    /**
     * Exceptions are only logged, so a missing or malformed file leaves remoteConfig as it was
     * (null on first load). All buttons then stay visible but send nothing.
     */
    private void loadConfig(String file) {
        try {
            remoteConfig = RemoteUtils.loadRemoteJson(this, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the shared interstitial has no loaded ad. It drops the old ad, asks
     * MainApplication for a fresh one and attaches a listener that calls this method again after a
     * dismissal or an error, so the next ad is requested once the last one is used up or fails.
     */
    private void loadInterstitialAd() {

        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {

            // Clearing the listener before dropping the reference keeps callbacks from the
            // discarded ad away from this screen.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;

            MainApplication.getInstance().loadInterstitialAd();
            // Relies on MainApplication.loadInterstitialAd having assigned a new non-null
            // interstitialAd.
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
     * Reads the static SaveRemoteActivity.selectedRemote, which must be set before the switch
     * button is used. getIdentifier resolves the remote's image name to a drawable id and yields 0
     * when no drawable matches.
     */
    private void createShortcut() {

        int iconId = 0;
        iconId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());

        // Before Android O the shortcut is requested by a launcher broadcast. From O on it goes
        // through ShortcutManager's pin request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            Intent shortcutIntent = new Intent(this, RemoteSTBActivity.class);

            // These extras match what onCreate reads: "name" for the header, "file" for
            // loadConfig. The analytics extras ("Company", "remote", "filename") are not set here,
            // so a shortcut launch logs them as "null".
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            addIntent.putExtra("android.intent.extra.shortcut.NAME", SaveRemoteActivity.selectedRemote.getName());
            // Asks the launcher not to add a second shortcut with the same name.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, iconId));

            this.sendBroadcast(addIntent);

            // Shown right after the broadcast, without any reply from the launcher.
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();

        } else {

            Intent pinShortcutIntent = new Intent(this, RemoteSTBActivity.class);
            // ShortcutManager requires an intent with an action, and this action fills that
            // requirement.
            pinShortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);

            pinShortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            pinShortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            pinShortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            pinShortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager mShortcutManager = getSystemService(ShortcutManager.class);

            if (mShortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name is used as the shortcut id, so two remotes with the same name
                // map to one shortcut.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(pinShortcutIntent).setIcon(Icon.createWithResource(this, iconId)).setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build();
                // With a null callback no confirmation comes back. The printed strings only record
                // whether pinning was supported.
                mShortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
                //shortcut not supported
            }
        }
    }

    /**
     * Works like onClick, but when the tag's entry is an empty string it falls back to the "back"
     * entry. For example, with "type" present, "exit" mapped to "" and "back" to 12, a press on
     * the "exit" view calls sendCommand(12). It vibrates only when something is sent, and a tag
     * missing from the config does nothing.
     */
    public void back(View view) {
        try {
            if (remoteConfig == null) {
            } else if (remoteConfig.has(view.getTag().toString())) {
                if (!remoteConfig.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                    // A missing "back" key or a non-numeric value throws JSONException, which the
                    // catch below swallows.
                    if (remoteConfig.has("type")) {
                        sendCommand(remoteConfig.getInt(view.getTag().toString()));
                    } else {
                        sendRawCommand(remoteConfig.getString(view.getTag().toString()));
                    }
                } else if (!remoteConfig.getString("back").equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                    if (remoteConfig.has("type")) {
                        sendCommand(remoteConfig.getInt("back"));
                    } else {
                        sendRawCommand(remoteConfig.getString("back"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads "type" on every call. "rc5" and "rc6" (any case) are encoded with the config's "freq",
     * while any other type uses IrCode.Generic with a fixed 32 and ignores "freq". The result is
     * wrapped as a Cycles pattern at the signal's own frequency, encoded for the detected
     * transmitter and sent. A missing "freq" or a transmit failure is logged and dropped, so a
     * press never crashes the screen.
     */
    public void sendCommand(int cmd) {
        try {
            if (remoteConfig.getString("type").equalsIgnoreCase("rc5")) {
                irSignal = IrCode.Rc5.encode(remoteConfig.getInt("freq"), cmd);
                IrPattern pattern = new IrPattern(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                TransmitCommand commandToSend = encoder.encode(pattern);
                Log.e("transmit0", commandToSend.toString());
                // A command ready to be sent
                irTransmitter.transmit(commandToSend);
            } else if (remoteConfig.getString("type").equalsIgnoreCase("rc6")) {
                irSignal = IrCode.Rc6.encode(remoteConfig.getInt("freq"), cmd);
                Log.e("freq", "freq==>" + irSignal.frequency);
                IrPattern pattern = new IrPattern(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                TransmitCommand commandToSend = encoder.encode(pattern);
                Log.e("transmit0", commandToSend.toString());
                // A command ready to be sent
                irTransmitter.transmit(commandToSend);
            } else {
                irSignal = IrCode.Generic.encode(32, cmd);
                IrPattern pattern = new IrPattern(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                TransmitCommand commandToSend = encoder.encode(pattern);
                Log.e("transmit0", commandToSend.toString());
                // A command ready to be sent
                irTransmitter.transmit(commandToSend);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When MainApplication reports that an interstitial is shown, the listener is replaced so the
     * screen finishes only after that ad is dismissed or fails. The dismiss path also requests the
     * next ad. Otherwise the screen finishes at once.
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

    /**
     * Click target for the remote's buttons, where each view's tag is the config key to send. It
     * vibrates before the lookup and again before sending, so a mapped button vibrates twice and
     * an unmapped one once. A view without a tag throws on toString, and the catch absorbs it.
     */
    public void onClick(View view) {
        vibrator.vibrate(100);
        try {
            if (remoteConfig == null) {
                return;
            }


            if (remoteConfig.has(view.getTag().toString())) {
                if (remoteConfig.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    return;
                }
                vibrator.vibrate(100);
                if (remoteConfig.has("type")) {
                    sendCommand(remoteConfig.getInt(view.getTag().toString()));
                } else {
                    sendRawCommand(remoteConfig.getString(view.getTag().toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The work is ordered: views first, then transmitter and encoder, then the config, then
     * visibility rules that read that config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Dev-mode diagnostics: the two native strings joined by "///".
        if (RemoteUtils.isDevMode()) {
           SplashHomeActivity.statusText = "";
           SplashHomeActivity.statusText= unimplementedStringFromJNI();
            SplashHomeActivity.statusText=SplashHomeActivity.statusText+"///"+unimplementData();
        }

        // Both early returns come before setContentView, leaving no views, transmitter, encoder or
        // config for later callbacks.
        if (!RemoteUtils.isNetworkAvailable(RemoteSTBActivity.this)) {
            RemoteUtils.showWarning(RemoteSTBActivity.this);
            return;
        }

        if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(RemoteSTBActivity.this);
            return;
        }

        setContentView(R.layout.activity_stbremote);

        // Opens AddTicketActivity, the same screen the "more" button opens.
        findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RemoteSTBActivity.this, AddTicketActivity.class));
            }
        });

        header = findViewById(R.id.id_header);
        switchButton = findViewById(R.id.switch_button);
        ImageView powerButton = findViewById(R.id.powerOnOff);
        menuButton = findViewById(R.id.menu_full);
        muteButton = findViewById(R.id.id_mute);
        extraButton = findViewById(R.id.id_extra);
        arrowControl = findViewById(R.id.arrow_control);
        extraButtons = findViewById(R.id.id_extra_button);
        backButton = findViewById(R.id.id_back_btn);
        indexButton = findViewById(R.id.id_index);

        ActivityHelper activityHelper = new ActivityHelper(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        // The transmitter type is detected once and shared with the encoder, so the encoding
        // always matches the transmitter created here.
        irTransmitter = new IrManager(getApplication());
        TransmitterType transmitterType = irTransmitter.detectTransmitter();
        irTransmitter.createTransmitter(transmitterType);

        encoder = new PatternEncoder(transmitterType);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Missing extras concatenate as the text "null" in these analytics values.
        bundle.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
        analytics.logEvent("ACRemote_STB_Remote_Data", bundle);
        Log.e("STB_Remote_Data", "params_for_tvremote" + bundle);

        header.setText(getIntent().getStringExtra("name"));

        getIntent().getIntExtra("index", 0);

        ImageView moreButton = findViewById(R.id.id_more);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemoteSTBActivity.this, AddTicketActivity.class));
            }
        });

        // Must run before the visibility rules below and before any press, since both read
        // remoteConfig.
        loadConfig(getIntent().getStringExtra("file"));


        // A one-shot static flag: it is cleared here, so only the first remote screen opened after
        // it was set swaps "more" for the shortcut button.
        if (RemoteUtils.showShortcutButton) {
            RemoteUtils.showShortcutButton = false;
            moreButton.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }

        // The shortcut is created only after the user confirms in the dialog.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteSTBActivity.this);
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


        // Two parallel rule sets: a "type" config marks an unmapped button with 0, and a raw
        // config marks it with an empty string. Mute, menu and extra are hidden when absent or
        // unmapped. The arrow pad is hidden if any direction key is present but unmapped, and
        // stays when all four are absent. A non-numeric value in the "type" branch throws and
        // skips every rule after it.
        try {
            if (remoteConfig == null) {
            } else if (remoteConfig.has("type")) {
                if (remoteConfig.has("mute")) {
                    if (remoteConfig.getInt("mute") == 0) {
                        muteButton.setVisibility(View.GONE);
                    }
                } else {
                    muteButton.setVisibility(View.GONE);
                }

                if (remoteConfig.has("menu")) {
                    if (remoteConfig.getInt("menu") == 0) {
                        menuButton.setVisibility(View.GONE);
                    }
                } else {
                    menuButton.setVisibility(View.GONE);
                }

                if (remoteConfig.has("extra")) {
                    if (remoteConfig.getInt("extra") == 0) {
                        extraButton.setVisibility(View.GONE);
                    }
                } else {
                    extraButton.setVisibility(View.GONE);
                }

                if (remoteConfig.has("up")) {
                    if (remoteConfig.getInt("up") == 0) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }

                if (remoteConfig.has("down")) {
                    if (remoteConfig.getInt("down") == 0) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }
                if (remoteConfig.has("left")) {
                    if (remoteConfig.getInt("left") == 0) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }
                if (remoteConfig.has("right")) {
                    if (remoteConfig.getInt("right") == 0) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }

                // With "raw" present, back stays visible unless "exit" is unmapped and "back" is
                // absent or unmapped. For example, "exit":0 with "back":5 keeps it. Without "raw"
                // it is always hidden. INVISIBLE keeps its space in the layout, while GONE
                // collapses it.
                if (remoteConfig.has("raw")) {

                    if (remoteConfig.has("exit") && remoteConfig.getInt("exit") == 0) {
                        if (remoteConfig.has("back")) {
                            if (remoteConfig.getInt("back") == 0) {
                                backButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }

                if (remoteConfig.has("index")) {
                    if (remoteConfig.getInt("index") == 0) {
                        indexButton.setVisibility(View.INVISIBLE);
                        indexButton.setClickable(false);
                    }
                } else {
                    indexButton.setVisibility(View.INVISIBLE);
                    indexButton.setClickable(false);
                }

                // The colour row hides if any one of the four keys is 0. If any colour key is
                // missing, getInt throws and the row stays visible.
                if (remoteConfig.getInt("blue") == 0 || remoteConfig.getInt("red") == 0 || remoteConfig.getInt("green") == 0 || remoteConfig.getInt("yellow") == 0) {
                    extraButtons.setVisibility(View.GONE);
                }

            } else {

                if (remoteConfig.has("mute")) {
                    if (remoteConfig.getString("mute").equalsIgnoreCase("")) {
                        muteButton.setVisibility(View.GONE);
                    }
                } else {
                    muteButton.setVisibility(View.GONE);
                }

                if (remoteConfig.has("menu")) {
                    if (remoteConfig.getString("menu").equalsIgnoreCase("")) {
                        menuButton.setVisibility(View.GONE);
                    }
                } else {
                    menuButton.setVisibility(View.GONE);
                }

                if (remoteConfig.has("extra")) {
                    if (remoteConfig.getString("extra").equalsIgnoreCase("")) {
                        extraButton.setVisibility(View.GONE);
                    }
                } else {
                    extraButton.setVisibility(View.GONE);
                }

                if (remoteConfig.has("up")) {
                    if (remoteConfig.getString("up").equalsIgnoreCase("")) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }

                if (remoteConfig.has("down")) {
                    if (remoteConfig.getString("down").equalsIgnoreCase("")) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }
                if (remoteConfig.has("left")) {
                    if (remoteConfig.getString("left").equalsIgnoreCase("")) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }
                if (remoteConfig.has("right")) {
                    if (remoteConfig.getString("right").equalsIgnoreCase("")) {
                        arrowControl.setVisibility(View.GONE);
                    }
                }

                // Same back-button rule as the "type" branch, with "" standing for unmapped.
                if (remoteConfig.has("raw")) {
                    if (remoteConfig.has("exit") && remoteConfig.getString("exit").equalsIgnoreCase("")) {
                        if (remoteConfig.has("back")) {
                            if (remoteConfig.getString("back").equalsIgnoreCase("")) {
                                backButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }

                if (remoteConfig.has("index")) {
                    if (remoteConfig.getString("index").equalsIgnoreCase("")) {
                        indexButton.setVisibility(View.INVISIBLE);
                        indexButton.setClickable(false);
                    }
                } else {
                    indexButton.setVisibility(View.INVISIBLE);
                    indexButton.setClickable(false);
                }

                // Any one empty colour hides the row. A missing colour key throws and leaves the
                // row visible.
                if (remoteConfig.getString("blue").equalsIgnoreCase("") || remoteConfig.getString("red").equalsIgnoreCase("") || remoteConfig.getString("green").equalsIgnoreCase("") || remoteConfig.getString("yellow").equalsIgnoreCase("")) {
                    extraButtons.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Replaces any click handler set in the layout, so the extra button only vibrates and
        // sends no IR code.
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(100);
            }
        });
    }

    /**
     * Null checks cover onCreate having returned before the transmitter or any banner existed.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (irTransmitter != null)
            irTransmitter.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }

        // Every resume puts a new banner in the placeholder in place of the last one, which is
        // destroyed; adView keeps the one shown for onDestroy.
        RemoteUtils.releaseBanner(adView);
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        // Requests an interstitial ahead of time so one can be ready when onBackPressed tries to
        // show it.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }


        // Restarted on every resume and stopped only in onDestroy.
        if (irTransmitter != null)
            irTransmitter.start();

    }

    /**
     * For example, "38000,342,171,21,21" gives frequency 38000 and pattern [342,171,21,21]. Values
     * are parsed with Integer.parseInt, so spaces after commas or empty fields throw, the catch
     * logs it and nothing is sent.
     */
    public void sendRawCommand(String code) {
        try {
            // Codes starting with "0000 " are Pronto hex and get converted first;
            // the first value is the carrier frequency, the rest are the pulse lengths
            if (code.startsWith("0000 ")) {
                code = RemoteUtils.convertProntoCode(code);
            }
            String[] irPattern = code.split(",");
            List list = new ArrayList();

            // Index 0 is the frequency, so only the later fields go into the pulse list.
            for (int i = 0; i < irPattern.length; i++) {
                if (i != 0) {
                    list.add(irPattern[i]);
                }
            }

            // A code with no commas at all becomes a frequency with an empty pulse list.
            int frequency = Integer.parseInt(irPattern[0]);
            String[] encodedStringsArray = (String[]) list.toArray(new String[list.size()]);
            int[] encodedInts = new int[encodedStringsArray.length];

            for (int i = 0; i < encodedStringsArray.length; i++) {
                encodedInts[i] = Integer.parseInt(encodedStringsArray[i]);
            }

            // Marked as PatternType.Cycles and encoded the same way sendCommand encodes its
            // signals.
            IrPattern pattern = new IrPattern(PatternType.Cycles, frequency, encodedInts);
            TransmitCommand commandToSend = encoder.encode(pattern);
            Log.e("transmit0", commandToSend.toString());
            // A command ready to be sent
            irTransmitter.transmit(commandToSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
