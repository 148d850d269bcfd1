/*
 * Runs a step-by-step test of candidate IR remotes for one brand and device type, sending each
 * candidate's power code and asking whether the device responded. The intent extras "id", "name",
 * "type" and "filename" choose the header, icon, labels and the JSON remote list. loadRemoteData
 * fills remoteData and totalRemotes, and a touch on the power layout sends the current candidate
 * through sendRawTimings, sendCycles or sendProtocolCode, then raises a yes/no dialog. Yes opens
 * RemotePairedActivity for the tested entry; no steps on, and after the last entry it wraps back
 * to the first. onCreate runs initHeaderAndAds, findViews and setupRemoteTest in that order, and
 * onResume refreshes the ad state and the banner.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import irkit.protocol.codec.signal.IrCode;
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
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class RemoteMatchActivity extends AppCompatActivity {
    /**
     * Set to this activity in setupRemoteTest, which onCreate skips when its network or dev-mode
     * check fails.
     */
    public static RemoteMatchActivity instance;
    PatternEncoder transmitter;
    /**
     * One-based number of the candidate shown on the test button; the JSON lookups use
     * currentIndex - 1, so candidate 1 is list entry 0.
     */
    int currentIndex = 1;
    /**
     * Length of the remote list, rewritten by every successful loadRemoteData call; it stays 0 if
     * the first load throws, and that keeps the right arrow disabled.
     */
    int totalRemotes;
    /**
     * JSON object for the candidate last loaded. The send code reads the keys "raw", "Power Off",
     * "type", "power" and "freq" from it.
     */
    JSONObject remoteData;
    LinearLayout powerTestLayout;
    TextView headerText;
    TextView testButton;
    ImageView remoteIcon, leftArrow, rightArrow;
    TextView remoteIconLabel;
    /**
     * True while the yes/no dialog is up. The touch handler and both arrow handlers return early
     * while it is set, and only the yes and no buttons clear it.
     */
    boolean busy = false;
    Handler buttonHandler = new Handler();
    Boolean okButtonClicked = true;
    Vibrator vibrator;
    TextView dialogText;
    LinearLayout dialogLayout;
    Animation slideUpAnim, slideDownAnim;
    /**
     * Zero-based index of the candidate last sent. It is passed on as "index" and used by the no
     * button to detect the end of the list.
     */
    int pairedIndex;
    TextView yesButton, noButton;
    ImageView moreAppView;
    private AdView bannerAd;
    private IrManager irController;
    /**
     * Used only by sendRawTimings; the other two send paths take their frequency from the code or
     * the protocol encoder.
     */
    private int carrierFrequency = 40000;
    /**
     * Label such as "<name> Remote 03", rebuilt from currentIndex whenever the button text changes
     * and quoted in the dialog question.
     */
    String remoteName = "", deviceType = "";
    IrCode irSignal;
    ImageView blastImage;
    Boolean blastPending;
    /**
     * Loads the more app interstitial ad.
     */
    private void loadInterstitialAd() {
        // If the app-wide interstitial is already loaded, the more-apps button is simply shown.
        // Otherwise the ad is dropped and replaced, and a listener is attached that shows the
        // button on load and hides it and the blast animation on click, error, display or
        // dismissal.
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (moreAppView != null) {
                    moreAppView.setVisibility(View.VISIBLE);
                }
            } else {
                // Detaches the listener from the old ad before the reference is dropped, so that
                // ad's later callbacks no longer reach this activity.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().loadInterstitialAd();
                // setAdListener runs right after MainApplication.loadInterstitialAd, so that call
                // has to leave a non-null interstitialAd in the field.
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        if (moreAppView != null) {
                            // Hides the blast animation started by the button's click handler in
                            // initHeaderAndAds, together with the button itself.
                            blastImage.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            if (moreAppView != null) {
                                moreAppView.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (moreAppView != null) {
                                blastImage.setVisibility(View.GONE);
                                moreAppView.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // A failed load asks MainApplication for another ad at once; the button
                        // stays hidden until a later callback or onResume shows it.
                        MainApplication.getInstance().loadInterstitialAd();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppView != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                        // Restarts the cycle: if the ad is no longer loaded, this swaps in a fresh
                        // one with a new listener.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (moreAppView != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

            }
        }
    }

    /**
     * Reloads the interstitial ad when it is not loaded.
     */
    private void reloadInterstitialAd() {
        // Performs the same replacement as loadInterstitialAd, but its listener only reloads again
        // on error or dismissal and touches no views. It reads interstitialAd without a null
        // check, so MainApplication must hold an ad when this runs.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Each error starts another full replacement, and no retry count is kept.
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

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        }
    }

    /**
     * Initializes header view, back button, moreapp button click event listeners.
     */
    private void initHeaderAndAds() {
        // Back goes through onBackPressed so the interstitial gets a chance to show before the
        // activity finishes.
        ImageView backImage = findViewById(R.id.id_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView headerView = findViewById(R.id.id_header);

        // The "id" extra is required: without it id is null and this call throws. Ids not listed
        // here, such as "fan", leave the header as laid out, and setupRemoteTest rewrites the same
        // view through headerText in every case.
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

        // Replaces the listener set above with one that has the same effect, because a view keeps
        // only its latest click listener.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreAppView = findViewById(R.id.iv_more_app);
        blastImage = findViewById(R.id.iv_blast);
        // With a network, the button starts hidden but with its frame animation already running,
        // so it appears animated when loadInterstitialAd later makes it visible.
        if (RemoteUtils.isNetworkAvailable(this)) {
            moreAppView.setVisibility(View.GONE);
            moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) moreAppView.getBackground()).start();
        }
        // Hides the button, starts the blast animation and tries to show the ad. If
        // showInterstitialAd returns false, the animation is hidden at once; otherwise the
        // listener below hides it on any ad event.
        moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blastPending = false;
                moreAppView.setVisibility(View.GONE);
                blastImage.setVisibility(View.VISIBLE);
                // The blast view's background must be an AnimationDrawable from the layout, or
                // this cast throws.
                AnimationDrawable drawable = (AnimationDrawable) blastImage.getBackground();
                drawable.start();
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (moreAppView != null) {
                                    blastImage.setVisibility(View.GONE);
                                    moreAppView.setVisibility(View.GONE);
                                }
                                // An error replaces the ad through loadInterstitialAd, which sets
                                // up the button listener again.
                                loadInterstitialAd();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                if (moreAppView != null) {
                                    blastImage.setVisibility(View.GONE);
                                    moreAppView.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                            loadInterstitialAd();
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    blastImage.setVisibility(View.GONE);
                    moreAppView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Caches the views that setupRemoteTest reads, so it must run before that method. headerText
     * is the same view initHeaderAndAds wrote to. The dialog starts hidden, and the two slide
     * animations are loaded once and reused for each show and hide.
     */
    private void findViews() {
        testButton = (TextView) findViewById(R.id.testbutton);
        remoteIcon = (ImageView) findViewById(R.id.id_remote_icon);
        remoteIconLabel = (TextView) findViewById(R.id.id_remote_icon_lable);
        headerText = (TextView) findViewById(R.id.id_header);
        dialogText = (TextView) findViewById(R.id.txt_dialog);
        powerTestLayout = (LinearLayout) findViewById(R.id.id_test_power);


        yesButton = (TextView) findViewById(R.id.layout_dailog_yes);
        noButton = (TextView) findViewById(R.id.layout_dailog_no);
        dialogLayout = (LinearLayout) findViewById(R.id.layout_dailog);
        dialogLayout.setVisibility(View.GONE);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        leftArrow = (ImageView) findViewById(R.id.id_leftArrow);
        rightArrow = (ImageView) findViewById(R.id.id_rightArrow);


        // Used for the 100 ms pulse on each power-layout press.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Maps the "id" extra to an icon and deviceType. For an id outside the nine listed, resid
     * stays 0, the icon keeps its layout image and deviceType stays empty.
     */
    private void setupRemoteTest() {
        String id = getIntent().getStringExtra("id");
        int resid = 0;
        if (id.equalsIgnoreCase("tv")) {
            resid = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
            deviceType = "Tv";
        } else if (id.equalsIgnoreCase("stb")) {
            resid = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
            deviceType = "STB";
        } else if (id.equalsIgnoreCase("ac")) {
            resid = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
            deviceType = "AC";
        } else if (id.equalsIgnoreCase("camera")) {
            resid = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
            deviceType = "Camera";
        } else if (id.equalsIgnoreCase("av")) {
            resid = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
            deviceType = "AV Receiver";
        } else if (id.equalsIgnoreCase("project")) {
            resid = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
            deviceType = "Projector";
        } else if (id.equalsIgnoreCase("dvd")) {
            resid = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
            deviceType = "DVD";
        } else if (id.equalsIgnoreCase("fan")) {
            resid = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
            deviceType = "Fan";
        } else if (id.equalsIgnoreCase("wifidevice")) {
            resid = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
            deviceType = "Wifi Device";
        }
        // getIdentifier returns 0 when no drawable has that name, so this check also covers a
        // missing resource.
        if (resid != 0) {
            remoteIcon.setImageResource(resid);
        }
        remoteIconLabel.setText(getIntent().getStringExtra("name") + " " + deviceType);
        headerText.setText(getIntent().getStringExtra("name") + " "  + deviceType);

        // Loads entry 0 under key "0" mainly to fill totalRemotes before the labels below need it;
        // the candidate actually sent is loaded again on each touch.
        loadRemoteData(getIntent().getStringExtra("filename"), 0, 0);

        // The detected transmitter type is used both to create the manager's transmitter and to
        // build the PatternEncoder that the cycle and protocol paths encode through.
        irController = new IrManager(getApplication());
        instance = this;
        TransmitterType transmitterType = irController.detectTransmitter();
        irController.createTransmitter(transmitterType);
        transmitter = new PatternEncoder(transmitterType);

        // Numbers below 10 get a leading zero. With totalRemotes 7 and currentIndex 3, the button
        // reads "Test <type> Remote (03/07)" and remoteName ends in "Remote 03"; with no remotes
        // the total shows as "00".
        String total = "";
        if (totalRemotes > 9) {
            total = "" + totalRemotes;
        } else {
            total = "0" + totalRemotes;
        }
        if (currentIndex > 9) {
            remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
            testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + total + ")");
        } else {
            remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
            testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + total + ")");
        }

        // Only ACTION_DOWN acts. Every path returns true, so the layout consumes the whole
        // gesture, and while busy the touch is swallowed without sending.
        powerTestLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (busy) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String total = "";
                    if (totalRemotes > 9) {
                        total = "" + totalRemotes;
                    } else {
                        total = "0" + totalRemotes;
                    }
                    // Labels are rebuilt from currentIndex before sending, so remoteName names the
                    // candidate about to be sent.
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + total + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + total + ")");
                    }
                    vibrator.vibrate(100);
                    // On the last candidate currentIndex is not advanced. On any other candidate
                    // it moves on after sending. Example: with totalRemotes 3 and currentIndex 2,
                    // entry 1 is sent, pairedIndex becomes 1 and currentIndex becomes 3.
                    if (currentIndex == totalRemotes) {
                        // for showing new dialog

                        busy = true;
                        dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                        dialogLayout.startAnimation(slideUpAnim);
                        dialogLayout.setVisibility(View.VISIBLE);
                        // The same value serves as list index and key, so candidate n is read from
                        // element n-1 under key "n-1". For example, currentIndex 4 reads
                        // getJSONObject(3).getJSONObject("3").
                        loadRemoteData(getIntent().getStringExtra("filename"), currentIndex - 1, currentIndex - 1);
                        pairedIndex = currentIndex - 1;
                        try {
                            // The choice follows the "type" extra, not "id". AC candidates send
                            // "Power Off", as raw timings if the entry has a "raw" key and as
                            // cycles otherwise. Other entries with a "type" key send the integer
                            // "power" through a protocol encoder, and the rest send the "power"
                            // string as cycles.
                            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                                if (remoteData.has("raw")) {
                                    sendRawTimings(remoteData.getString("Power Off"));
                                } else
                                    sendCycles(remoteData.getString("Power Off"));
                            } else if (remoteData.has("type")) {
                                sendProtocolCode(remoteData.getInt("power"));
                            } else sendCycles(remoteData.getString("power"));
                        } catch (Exception e) {
                            // A missing key throws JSONException, which is only printed, so
                            // nothing is sent but the dialog below still appears.
                            e.printStackTrace();
                        }
                    } else {
                        loadRemoteData(getIntent().getStringExtra("filename"), currentIndex - 1, currentIndex - 1);
                        pairedIndex = currentIndex - 1;
                        try {
                            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                                if (remoteData.has("raw")) {
                                    sendRawTimings(remoteData.getString("Power Off"));
                                } else
                                    sendCycles(remoteData.getString("Power Off"));
                            } else if (remoteData.has("type")) {
                                sendProtocolCode(remoteData.getInt("power"));
                            } else sendCycles(remoteData.getString("power"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        currentIndex = currentIndex + 1;
                    }
                    // Both branches end here: the dialog asks whether remoteName worked, and busy
                    // blocks further touches and arrow presses until yes or no is pressed.
                    busy = true;
                    dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                    dialogLayout.startAnimation(slideUpAnim);
                    dialogLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // Sets the right arrow's starting state before any label change; from then on the
        // TextWatcher below keeps it in step. With zero remotes it stays disabled.
        if (currentIndex == totalRemotes || totalRemotes == 0) {
            rightArrow.setClickable(false);
            rightArrow.setAlpha((float) 0.5);
        } else {
            rightArrow.setClickable(true);
            rightArrow.setAlpha((float) 1.0);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to the remote screen
                Intent remotePair = new Intent(RemoteMatchActivity.this, RemotePairedActivity.class);
                // The zero-based pairedIndex goes on as "index". deviceType, not the "type" extra,
                // goes on as "type".
                remotePair.putExtra("index", pairedIndex);
                remotePair.putExtra("id", getIntent().getStringExtra("id"));
                remotePair.putExtra("imagename",getIntent().getStringExtra("imagename"));
                remotePair.putExtra("name",getIntent().getStringExtra("name"));
                remotePair.putExtra("type", deviceType);
                remotePair.putExtra("filename", getIntent().getStringExtra("filename"));
                startActivity(remotePair);
                dialogLayout.startAnimation(slideDownAnim);
                dialogLayout.setVisibility(View.GONE);
                busy = false;
                // Sets currentIndex back to the one-based number of the candidate just confirmed,
                // undoing the advance made after sending; the button label is not rebuilt here.
                currentIndex = pairedIndex + 1;


            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the labels for the already advanced currentIndex, so the button names
                // the next candidate; the text change also runs the arrow watcher.
                String total = "";
                if (totalRemotes > 9) {
                    total = "" + totalRemotes;
                } else {
                    total = "0" + totalRemotes;
                }
                if (currentIndex > 9) {
                    remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + total + ")");
                } else {
                    remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + total + ")");
                }
                dialogLayout.startAnimation(slideDownAnim);
                dialogLayout.setVisibility(View.GONE);
                busy = false;
                // Rejecting the last entry wraps the list. For example, with totalRemotes 5 and
                // pairedIndex 4, a toast is shown and the button returns to "(01/05)".
                if (pairedIndex == totalRemotes - 1) {
                    Toast.makeText(RemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                    currentIndex = 1;
                    String totalLabel = "";

                    if (totalRemotes > 9) {
                        totalLabel = "" + totalRemotes;
                    } else {
                        totalLabel = "0" + totalRemotes;
                    }
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + totalLabel + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + totalLabel + ")");
                    }
                }

            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy) {
                    return;
                }
                // At the first candidate the press does nothing. Otherwise it steps back one, and
                // the label change drives the arrow update through the TextWatcher.
                if (currentIndex == 1) {

                } else {
                    currentIndex = currentIndex - 1;
                    String total = "";
                    if (totalRemotes > 9) {
                        total = "" + totalRemotes;
                    } else {
                        total = "0" + totalRemotes;
                    }
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + total + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + total + ")");
                    }
                }


            }
        });

        // setOnClickListener makes a view clickable, so the left arrow is disabled only after its
        // listener is attached.
        leftArrow.setClickable(false);
        leftArrow.setAlpha((float) 0.5);


        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy) {
                    return;
                }

                // At the last candidate the press does nothing; the wrap to the first candidate
                // happens only through the no button.
                if (currentIndex == totalRemotes) {

                } else {
                    currentIndex = currentIndex + 1;
                    String total = "";
                    if (totalRemotes > 9) {
                        total = "" + totalRemotes;
                    } else {
                        total = "0" + totalRemotes;
                    }
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + total + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + total + ")");
                    }

                }

            }
        });

        // Arrow state follows every change to the test button label, so each handler that rewrites
        // the label also updates both arrows: the left arrow dims at 1 and the right at
        // totalRemotes.
        testButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Half alpha together with setClickable(false) is how both arrows show they are
                // disabled.
                if (currentIndex == 1) {
                    leftArrow.setClickable(false);
                    leftArrow.setAlpha((float) 0.5);
                } else {
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha((float) 1.0);
                }


                if (currentIndex == totalRemotes) {
                    rightArrow.setClickable(false);
                    rightArrow.setAlpha((float) 0.5);
                } else {
                    rightArrow.setClickable(true);
                    rightArrow.setAlpha((float) 1.0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the TransmitCommand straight from the parsed timings, without the PatternEncoder that
     * sendCycles and sendProtocolCode go through.
     */
    public void sendRawTimings(String code) {
        try {
            // Spaces are removed before splitting, so "100, 200" and "100,200" parse the same.
            // Unlike sendCycles, every field here is a timing and none is taken as the frequency. All
            // raw codes go out at carrierFrequency (40000). A single bad field aborts the whole
            // send and is only logged.
            String[] cycles = code.replace(" ", "").split(",");
            int[] timings = new int[cycles.length];

            for (int i = 0; i < cycles.length; i++) {
                // A field such as an empty string left by a trailing comma makes parseInt throw,
                // and the catch below drops the whole code.
                timings[i] = Integer.parseInt(cycles[i]);
            }
            TransmitCommand irPacket = new TransmitCommand(carrierFrequency, timings);
            irController.transmit(irPacket);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * rc5 and rc6 read their first build argument from "freq" in remoteData, and the type match
     * ignores case. Any other type uses IrCode.Generic with a fixed 32. If "type" or "freq" is
     * missing, getString or getInt throws, the exception is caught, and nothing is sent.
     */
    public void sendProtocolCode(int powerCode) {
        try {
            if (remoteData.getString("type").equalsIgnoreCase("rc5")) {
                irSignal = IrCode.Rc5.encode(remoteData.getInt("freq"), powerCode);
                // The encoder's output frequency and pattern are wrapped as a Cycles pattern and
                // then follow the same encode-and-transmit path as sendCycles.
                IrPattern irFrame = new IrPattern(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                TransmitCommand irPacket = transmitter.encode(irFrame);
                irController.transmit(irPacket);
            } else if (remoteData.getString("type").equalsIgnoreCase("rc6")) {
                irSignal = IrCode.Rc6.encode(remoteData.getInt("freq"), powerCode);
                IrPattern irFrame = new IrPattern(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                TransmitCommand irPacket = transmitter.encode(irFrame);
                irController.transmit(irPacket);
            } else {

                // Entries whose "type" is neither rc5 nor rc6 ignore "freq" and pass 32 as the
                // first argument.
                irSignal = IrCode.Generic.encode(32, powerCode);
                IrPattern irFrame = new IrPattern(PatternType.Cycles, irSignal.frequency, irSignal.pattern);
                TransmitCommand irPacket = transmitter.encode(irFrame);
                irController.transmit(irPacket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, finishing waits for the ad: an error finishes at
        // once, and dismissal replaces the ad and then finishes. When it returns false, the
        // activity finishes immediately.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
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

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Replaces the ad that was just shown before finishing; reloadInterstitialAd's
                    // own listener keeps retrying on errors.
                    reloadInterstitialAd();
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network, or when RemoteUtils.isDevMode is true, only a warning is shown and no
        // layout is set, so every view field stays null.
        if (!RemoteUtils.isNetworkAvailable(this)) {
            RemoteUtils.showWarning(this);
            return;
        } else if (RemoteUtils.isDevMode()) {
            RemoteUtils.showWarning(this);
            return;
        }
        // initHeaderAndAds and findViews look up views that exist only after setContentView, and
        // setupRemoteTest uses the fields findViews fills, so this order is required.
        setContentView(R.layout.activity_remote_match);
        // Only obtains the analytics instance; nothing is logged from this screen.
        FirebaseAnalytics.getInstance(this);

        initHeaderAndAds();
        findViews();
        setupRemoteTest();

    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (bannerAd != null) {
            bannerAd.destroy();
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
        // The app-wide ad is requested when none is loaded, even offline. With a network,
        // loadInterstitialAd then decides whether to show the more-apps button or replace the ad.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (RemoteUtils.isNetworkAvailable(this)) {
            loadInterstitialAd();
        } else {
            // Offline, the more-apps button is kept hidden, since no ad can be shown.
            moreAppView.setVisibility(View.GONE);
        }
        // Each resume puts a new banner in place of the last one; onDestroy destroys the one shown
        // then.
        RemoteUtils.releaseBanner(bannerAd);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        // The placeholder receives the new banner on each resume; RemoteUtils.releaseBanner is
        // handed the previous one first.
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    public void sendCycles(String code) {
        try {
            // The match includes the trailing space, so only codes starting with "0000 " go
            // through RemoteUtils.convertProntoCode. Any other code must already be comma-separated.
            if (code.startsWith("0000 ")) {
                code = RemoteUtils.convertProntoCode(code);
            }
            String[] cycles = code.split(",");
            List<String> timingFields = new ArrayList<>();
            // Index 0 is skipped because it is parsed separately as the frequency below.
            for (int i = 0; i < cycles.length; i++) {
                if (i != 0) {
                    timingFields.add(cycles[i]);
                }
            }
            // The first comma field goes to IrPattern as the frequency argument; every later field is
            // a timing. For example "38000,100,200" gives frequency 38000 and timings [100, 200]. An
            // empty or non-numeric field throws inside the try, and nothing is sent.
            int frequency = Integer.parseInt(cycles[0]);
            String[] timingTexts = timingFields.toArray(new String[timingFields.size()]);
            int[] timings = new int[timingTexts.length];
            for (int i = 0; i < timingTexts.length; i++) {
                timings[i] = Integer.parseInt(timingTexts[i]);
            }
            IrPattern irFrame = new IrPattern(PatternType.Cycles, frequency, timings);
            // The PatternEncoder built for the detected transmitter turns the cycle pattern into
            // the command that is sent.
            TransmitCommand irPacket = transmitter.encode(irFrame);
            irController.transmit(irPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RemoteUtils.loadRemotes is called twice, once for the entry and once for the count. If the
     * entry lookup throws, neither remoteData nor totalRemotes changes, so the previous
     * candidate's data stays in place. remoteIndex is turned into a string key, so element i must
     * hold an object under "i".
     */
    private void loadRemoteData(String fileName, int index, int remoteIndex) {
        try {
            remoteData = RemoteUtils.loadRemotes(this, fileName, getIntent().getStringExtra("id")).getJSONObject(index).getJSONObject(String.valueOf(remoteIndex));
            totalRemotes = RemoteUtils.loadRemotes(this, fileName, getIntent().getStringExtra("id")).length();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
