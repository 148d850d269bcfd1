/*
 * Shows an infrared remote for an AV receiver. onCreate loads a JSON object mapping button keys to
 * IR code strings from the "file" extra, sets up an IrManager and a PatternEncoder for the
 * detected transmitter, and wires the header buttons. onClick and chngeMode each look up a code
 * and pass it to sendIrCommand, which parses it into a carrier frequency and a pulse array and
 * transmits it. Ads go through MainApplication's shared interstitial, and addShortcut puts a
 * launcher shortcut that reopens this screen with the saved remote's extras.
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

public class RemoteAVActivity extends AppCompatActivity {

    TextView headerText, switchButton;
    /**
     * Holds button keys mapped to code strings. It stays null if loadRemote fails, and then every
     * later lookup throws inside its own try and is caught, so no code is sent.
     */
    JSONObject remoteCodes = null;
    private FirebaseAnalytics firebaseAnalytics;
    Vibrator vibrator;
    PatternEncoder irController;
    /**
     * Created only when onCreate builds the layout. onResume starts it and onDestroy stops it.
     */
    private IrManager irManager;
    Boolean chage = false;
    private AdView adView;
    /**
     * Counts presses for chngeMode. Between calls it holds 0 to 3, because the fourth press resets
     * it to 0.
     */
    private int modeIndex = 0;
    ArrayList<Integer> list = new ArrayList<>();
    Boolean checkIntet = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // In dev mode the shared SplashHomeActivity.statusText gets the two native results joined
        // by "///", for example "a///b". The warning branch below then runs instead of the layout.
        if (RemoteUtils.isDevMode()) {
            SplashHomeActivity.statusText = "";
            SplashHomeActivity.statusText = unimplementedStringFromJNI();
            SplashHomeActivity.statusText = SplashHomeActivity.statusText + "///" + unimplementData();
        }
        // When offline or when isDevMode() is true, the layout and the IR objects are never
        // set up. irManager then stays null, which is why onResume and onDestroy check it.
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
        } else if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
        } else {
            setContentView(R.layout.activity_avremote);


            // The "not working" label and the menu icon open the same screen.
            findViewById(R.id.txt_notworking).setOnClickListener((new View.OnClickListener() {
                public void onClick(View view) {
                    startActivity(new Intent(RemoteAVActivity.this, AddTicketActivity.class));
                }
            }));


            this.headerText = findViewById(R.id.id_header);
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            // The analytics event records the "Company" and "filename" extras together with the
            // "index" extra, which defaults to 0 when absent.
            params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            this.firebaseAnalytics.logEvent("ACRemote_AV_Remote_Data", params);
            Log.e("AC_Remote_Data", "params_for_tvremote" + params);
            new ActivityHelper(this);
            this.vibrator = (Vibrator) getSystemService("vibrator");
            this.irManager = new IrManager(getApplication());
            // The detected transmitter type is used twice, for the transmitter that sends and for
            // the encoder that formats patterns, so the two stay matched.
            TransmitterType transmitterType = irManager.detectTransmitter();
            irManager.createTransmitter(transmitterType);
            this.irController = new PatternEncoder(transmitterType);

            this.switchButton = findViewById(R.id.switch_button);
            this.headerText.setText(getIntent().getStringExtra("name"));
            final ImageView imageButtonBack = (ImageView) findViewById(R.id.id_back);
            final ImageView imgMenu = (ImageView) findViewById(R.id.id_more);
            imageButtonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RemoteAVActivity.this.onBackPressed();
                }
            });
            imgMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RemoteAVActivity.this.startActivity(new Intent(RemoteAVActivity.this, AddTicketActivity.class));
                }
            });
            // This must run after the IR objects exist, because button presses read remoteCodes
            // and send through irManager.
            loadRemote(getIntent().getStringExtra("file"));
            // showShortcutButton is shared state. Only the opening from the saved list shows the shortcut button in place
            // of the menu, and clearing it makes later openings show the menu.
            if (RemoteUtils.showShortcutButton) {
                RemoteUtils.showShortcutButton = false;
                imgMenu.setVisibility(View.GONE);
                this.switchButton.setVisibility(View.VISIBLE);
            }
            this.switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteAVActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            addShortcut();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    private void reloadInterstitial() {
        // The interstitial is rebuilt only when the current one is not loaded, so a ready ad is
        // kept for the next back press.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            // The old listener is detached before the instance is dropped, so its callbacks can no
            // longer reach this activity.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // The listener is attached to whatever instance loadInterstitialAd leaves in
            // interstitialAd. On dismiss or error it calls this method again to prepare the next
            // ad.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    RemoteAVActivity.this.reloadInterstitial();
                }

                public void onError(Ad ad, AdError adError) {
                    RemoteAVActivity.this.reloadInterstitial();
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


    // Each press sends the next sound mode; the fourth press wraps around.
    public void chngeMode(View view) {
        this.modeIndex++;
        // Presses 1, 2 and 3 send mode_DSP, mode_PRO and mode_SELECT. A key missing from the JSON
        // sends nothing, but the counter still advances.
        if (this.modeIndex == 1) {
            try {
                if (this.remoteCodes.has("mode_DSP")) {
                    sendIrCommand(this.remoteCodes.getString("mode_DSP"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.modeIndex == 2) {
            try {
                if (this.remoteCodes.has("mode_PRO")) {
                    sendIrCommand(this.remoteCodes.getString("mode_PRO"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.modeIndex == 3) {
            try {
                if (this.remoteCodes.has("mode_SELECT")) {
                    sendIrCommand(this.remoteCodes.getString("mode_SELECT"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.modeIndex == 4) {
            try {
                // The reset comes before the send, so the next press starts again at mode_DSP even
                // if mode_SURROUND is missing or fails.
                this.modeIndex = 0;
                if (this.remoteCodes.has("mode_SURROUND")) {
                    sendIrCommand(this.remoteCodes.getString("mode_SURROUND"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void onBackPressed() {
        // When an interstitial is shown, finishing waits for its callbacks. Otherwise the screen
        // closes at once.
        boolean shown = MainApplication.getInstance().showInterstitialAd();
        if (shown) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                // After the ad closes, a new interstitial is prepared before finishing, so a later
                // screen has one ready.
                public void onInterstitialDismissed(Ad ad) {
                    RemoteAVActivity.this.reloadInterstitial();
                    RemoteAVActivity.this.finish();
                }

                // A failed ad still closes the screen, so back is never left without effect.
                public void onError(Ad ad, AdError adError) {
                    RemoteAVActivity.this.finish();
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
        } else {
            finish();
        }
    }


    public void onClick(View view) {
        // The view's tag is the JSON key. For example, a tag "power" sends remoteCodes["power"].
        // The first vibration happens on every press; the second happens only when a non-empty
        // code is found.
        this.vibrator.vibrate(100);
        try {
            // A view with no tag throws here inside the try and is caught, so nothing is sent.
            if (this.remoteCodes.has(view.getTag().toString())) {
                if (!this.remoteCodes.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    this.vibrator.vibrate(100);
                    sendIrCommand(this.remoteCodes.getString(view.getTag().toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void onResume() {
        super.onResume();
        // A screen that onCreate's check closed has no layout to fill.
        if (isFinishing()) {
            return;
        }
        // The previous banner is released before a new one is built, so each resume leaves one
        // fresh banner in the placeholder.
        RemoteUtils.releaseBanner(this.adView);
        this.adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.adView);
        this.adView.loadAd();
        // The shared interstitial is loaded here when it is not ready, so a back press later can
        // show it.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (this.irManager != null) {
            this.irManager.start();
        }
    }

    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy. The IR manager is stopped afterward, and
        // only if onCreate created it.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
        if (this.irManager != null) {
            this.irManager.stop();
        }
    }

    /**
     * Implemented in native code. Both native results are read only on the dev-mode path of
     * onCreate.
     */
    public native String unimplementData();

    public native String unimplementedStringFromJNI();

    // The code is "frequency,pulse,pulse,..."; codes starting with "0000 " are converted to that form first.
    public void sendIrCommand(String command) {
        String csvCommand;
        int[] pattern = null;
        try {
            // Codes with the "0000 " prefix go through RemoteUtils.convertProntoCode first, so the split
            // below always sees the comma form.
            if (command.startsWith("0000 ")) {
                csvCommand = RemoteUtils.convertProntoCode(command);
            } else {
                csvCommand = command;
            }
            // Field 0 is the frequency and the remaining fields are pulses. For example,
            // "38000,342,171,21" gives frequency 38000 and pattern [342, 171, 21].
            String[] split = csvCommand.split(",");
            List<String> pulses = new ArrayList<>();
            for (int index = 0; index < split.length; index++) {
                if (index != 0) {
                    pulses.add(split[index]);
                }
            }
            // An empty command or a non-numeric field makes parseInt throw. The catch below then
            // prints the stack trace and nothing is transmitted.
            int frequency = Integer.parseInt(split[0]);
            String[] pulse = (String[]) pulses.toArray(new String[pulses.size()]);
            pattern = new int[pulse.length];
            for (int pulseIndex = 0; pulseIndex < pulse.length; pulseIndex++) {
                pattern[pulseIndex] = Integer.parseInt(pulse[pulseIndex]);
            }
            // The pattern is tagged PatternType.Cycles and encoded for the detected transmitter
            // before being sent.
            this.irManager.transmit(this.irController.encode(new IrPattern(PatternType.Cycles, frequency, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addShortcut() {
        // The icon is looked up by the saved remote's image name among the drawables. If no
        // drawable matches, getIdentifier returns 0.
        int resIcon = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", getApplicationContext().getPackageName());
        // Below API 26 the launcher is asked through the legacy install broadcast. From API 26 on,
        // ShortcutManager pin requests are used.
        if (Build.VERSION.SDK_INT < 26) {
            Intent intent = new Intent(this, RemoteAVActivity.class);
            // These extras mirror what onCreate reads, such as "name" for the header and "file"
            // for the codes, so the shortcut reopens the same remote.
            intent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            intent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            intent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            intent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", SaveRemoteActivity.selectedRemote.getName());
            // The "duplicate" flag set to false asks the launcher not to add a second copy of this
            // shortcut.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, resIcon));
            sendBroadcast(shortcutIntent);
            // The toast is shown right after the broadcast, without any reply from the launcher.
            Toast.makeText(RemoteAVActivity.this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, RemoteAVActivity.class);
        intent.setAction("android.intent.action.CREATE_SHORTCUT");
        intent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
        intent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
        intent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
        intent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // The remote's name serves as both the shortcut id and its label, so two remotes with
            // the same name share one id.
            shortcutManager.requestPinShortcut(new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getName()).setIntent(intent).setIcon(Icon.createWithResource(this, resIcon)).setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build(), null);
            System.out.println("added_to_homescreen");
            return;
        }
        // When pinning is unsupported, only this console line is written and the user sees
        // nothing.
        System.out.println("failed_to_add");
    }

    private void loadRemote(String filePath) {
        try {
            // When loading throws, the exception is logged and remoteCodes keeps its previous
            // value, which is null on first load.
            this.remoteCodes = RemoteUtils.loadRemoteJson(this, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }
}
