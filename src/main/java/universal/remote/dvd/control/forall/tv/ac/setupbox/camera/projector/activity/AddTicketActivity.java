/*
 * A form screen for requesting a new remote, with brand, model, description, email, subject and
 * mobile fields, locked to portrait. Input filters limit what can be typed into brand, model and
 * mobile, and a single-choice dialog sets the subject. On creation the activity binds the in-app
 * billing service; once connected and online, it records in PreferenceHelper whether any in-app
 * item is owned under "is_ads_removed". Back and submit both try to show the app-wide Facebook
 * interstitial held on MainApplication and finish only once it is dismissed or fails, or right
 * away when none is shown; reloadInterstitialAd keeps that shared ad replaced.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.MainApplication;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.billing.BillingServiceIntent;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.billing.PurchaseHelper;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.PreferenceHelper;

public class AddTicketActivity extends AppCompatActivity
{
    /**
     * Bound by bindBillingService; the connect callback stores the binder as an
     * IInAppBillingService proxy and checks purchases only when a network is available, so offline
     * the stored ads flag keeps its previous value.
     */
    ServiceConnection billingConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
        {
            AddTicketActivity.this.billingService = IInAppBillingService.Stub.asInterface(paramIBinder);
            if (RemoteUtils.isNetworkAvailable(AddTicketActivity.this.getApplicationContext())) {
                AddTicketActivity.this.checkPurchases();
            }
        }

        public void onServiceDisconnected(ComponentName paramComponentName)
        {
            AddTicketActivity.this.billingService = null;
        }
    };
    Activity activity;
    EditText brandName;
    EditText modelName;
    EditText mobileInput;
    ImageView removeAdsImage;
    /**
     * -1 means no subject chosen yet; passed to setSingleChoiceItems as the checked item, so the
     * first dialog opens with nothing checked.
     */
    int selectedSubjectIndex;
    LinearLayout submitButton;
    /**
     * Position in this array is the "which" index handled by the subject dialog's switch, cases 0
     * to 8.
     */
    String[] subjectOptions;
    TextView subjectText;
    private PurchaseHelper purchaseHelper;
    private IInAppBillingService billingService;
    /**
     * Looked up character by character by blockFilter; any character in this string blocks a whole
     * insertion.
     */
    private String blockedChars;
    private InputFilter blockFilter;
    InputFilter digitsOnlyFilter;

    public AddTicketActivity()
    {
        this.selectedSubjectIndex = -1;
        this.subjectOptions = new String[] { "TV Remote", "Set-Top Box Remote", "AC Remote", "Camera Remote", "Projector Remote", "AV Receiver Remote", "DVD Remote", "Fan Remote", "Wifi Device Remote" };
        Boolean.valueOf(true);
        blockedChars = "\u03c0!\u0178\u0152\u0153~` \u20b9 \u20ac@\"$%^&*()_#-+=|\\ ';:,.?/ <>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";
        // Rejects any input that holds one of the blocked characters
        this.blockFilter = new InputFilter()
        {
            // Scans only the inserted range start..end; one blocked character returns "",
            // cancelling the whole insertion, so pasting "ab!" inserts nothing, while null means
            // accept unchanged; the null check covers a missing source.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                for (int i = start; source != null && i < end; i++) {
                    if (blockedChars.indexOf(source.charAt(i)) >= 0) {
                        return "";
                    }
                }
                return null;
            }
        };
        this.digitsOnlyFilter = new InputFilter()
        {
            // For a non-empty insertion, any non-digit rejects all of it, so "12a" gives "" and
            // "123" is returned as is; an empty range, as when deleting, returns null so deletions
            // pass. Character.isDigit also accepts non-ASCII Unicode digits.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                if (start < end)
                {
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return source;
                }
                return null;
            }
        };
    }

    // Queries owned in-app items and stores whether ads have been removed
    private void checkPurchases()
    {
        try
        {
            // API version 3, item type "inapp" and a null continuation token request the first
            // page of owned items.
            Bundle localBundle1 = billingService.getPurchases(3, getPackageName(), "inapp", null);
            // In Play billing a response code of 0 means success; any other code skips both
            // branches and leaves the stored flag unchanged.
            int i = localBundle1.getInt("RESPONSE_CODE");
            Log.e("response", "" + i);
            if (i == 0)
            {
                ArrayList localArrayList1 = localBundle1.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList localArrayList2 = localBundle1.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList localArrayList3 = localBundle1.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                localBundle1.getString("INAPP_CONTINUATION_TOKEN");
                // The flag becomes true whenever the purchase data list has any entry, whichever
                // items they are.
                if (localArrayList2.size() > 0)
                {
                    Log.e("load ads", "load ads (purchased)");
                    for (int j = 0; j < localArrayList2.size(); j++)
                    {
                        String str1 = (String)localArrayList2.get(j);
                        String str2 = (String)localArrayList3.get(j);
                        String str3 = (String)localArrayList1.get(j);
                    }
                    PreferenceHelper.setBoolean(this, "is_ads_removed", true);
                    return;
                }
                Log.e("load ads", "load ads");
                // An empty list writes false, so a true stored by an earlier check is cleared on
                // the next successful online query.
                PreferenceHelper.setBoolean(this, "is_ads_removed", false);
                return;
            }
        }
        catch (Exception localException)
        {
            // A RemoteException or a missing list ends here, logged only, with the stored flag
            // untouched.
            localException.printStackTrace();
        }
    }

    /**
     * Acts only when the shared ad is not loaded: it drops the old instance, asks MainApplication
     * for a new one and attaches a listener that runs this method again on error or dismissal, so
     * every failed load starts another attempt. It relies on loadInterstitialAd having put a new
     * instance into interstitialAd before the listener is set.
     */
    private void reloadInterstitialAd()
    {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded())
        {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener()
            {
                public void onAdClicked(Ad paramAnonymousAd) {}

                public void onAdLoaded(Ad paramAnonymousAd) {}

                public void onError(Ad paramAnonymousAd, AdError paramAnonymousAdError)
                {
                    reloadInterstitialAd();
                }

                public void onInterstitialDismissed(Ad paramAnonymousAd)
                {
                    reloadInterstitialAd();
                }

                public void onInterstitialDisplayed(Ad paramAnonymousAd) {}

                public void onLoggingImpression(Ad paramAnonymousAd) {}
            });
        }
    }

    private void bindBillingService()
    {
        try
        {
            // BIND_AUTO_CREATE starts the billing service if needed; the returned boolean is
            // ignored, so if binding does not happen onServiceConnected never runs and no purchase
            // check occurs.
            bindService(BillingServiceIntent.create(), billingConnection, BIND_AUTO_CREATE);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Logs the result and hands it to purchaseHelper when one is set, returning early when it is
     * null.
     */
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        Log.e("InAppPurchase", "onActivityResult(" + paramInt1 + "," + paramInt2 + "," + paramIntent);
        PurchaseHelper localHelper = purchaseHelper;
        if (localHelper == null) {
            return;
        }
        localHelper.handleActivityResult(paramInt1, paramInt2, paramIntent);
        throw null;
    }

    public void onBackPressed()
    {
        // When MainApplication reports an interstitial shown, finishing is deferred to this
        // listener, closing on error or after dismissal; when none is shown the activity finishes
        // at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener()
            {
                public void onAdClicked(Ad paramAnonymousAd)
                {
                    Log.e("TAG", "--> onAdClicked");
                }

                public void onAdLoaded(Ad paramAnonymousAd)
                {
                    Log.e("TAG", "--> onAdLoaded");
                }

                public void onError(Ad paramAnonymousAd, AdError paramAnonymousAdError)
                {
                    finish();
                }

                public void onInterstitialDismissed(Ad paramAnonymousAd)
                {
                    // A replacement ad load starts before the activity closes.
                    reloadInterstitialAd();
                    finish();
                }

                public void onInterstitialDisplayed(Ad paramAnonymousAd)
                {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                public void onLoggingImpression(Ad paramAnonymousAd)
                {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
            return;
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fixes the screen to portrait before any layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // In dev mode the method returns before setContentView, so no views, listeners, filters or
        // billing binding are set up.
        if (RemoteUtils.isDevMode())
        {
            RemoteUtils.showWarning(this);
            return;
        }
        setContentView(R.layout.activity_add_ticket);
        FirebaseAnalytics.getInstance(this);
        activity = this;
        brandName = ((EditText)findViewById(R.id.id_brand_name));
        modelName = ((EditText)findViewById(R.id.id_model_name));
        // Description and email are kept only as locals and get no input filters.
        EditText discriptionInput = (EditText)findViewById(R.id.id_discription);
        EditText emailInput = (EditText)findViewById(R.id.id_email);
        subjectText = ((TextView)findViewById(R.id.id_subject));
        mobileInput = ((EditText)findViewById(R.id.id_mobile));
        submitButton = ((LinearLayout)findViewById(R.id.submit_ticket));
        removeAdsImage = ((ImageView)findViewById(R.id.ivRemoveAds));
        // Online, the remove-ads image plays the shake animation once, since the repeat count is
        // 0; offline it is made INVISIBLE, which keeps its space in the layout.
        if (RemoteUtils.isNetworkAvailable(this))
        {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            shakeAnimation.setRepeatCount(0);
            removeAdsImage.startAnimation(shakeAnimation);
        }
        else
        {
            removeAdsImage.setVisibility(View.INVISIBLE);
        }
        // Binding is asynchronous; the purchase check runs later, in billingConnection's callback.
        bindBillingService();
        // Filters run in array order, so a text rejected by blockFilter reaches the 25-character
        // LengthFilter as empty; an accepted text longer than 25 characters is cut to fit.
        brandName.setFilters(new InputFilter[] { blockFilter, new InputFilter.LengthFilter(25) });
        modelName.setFilters(new InputFilter[] { blockFilter, new InputFilter.LengthFilter(25) });
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        subjectText.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The keyboard is hidden first so it does not sit over the dialog.
                hideKeyboard();
                AlertDialog.Builder builder = new AlertDialog.Builder(AddTicketActivity.this);
                builder.setTitle("Select Subject:");
                // Opens with the current selectedSubjectIndex pre-checked, so reopening the dialog
                // shows the last choice.
                builder.setSingleChoiceItems(subjectOptions, selectedSubjectIndex, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Each handled index stores itself, writes its label to subjectText and
                        // closes the dialog; any index outside 0 to 8 returns without a change and
                        // the dialog stays open.
                        switch (which)
                        {
                            default:
                                return;
                            case 0:
                                selectedSubjectIndex = 0;
                                subjectText.setText("TV Remote");
                                dialog.dismiss();
                                return;
                            case 1:
                                selectedSubjectIndex = 1;
                                subjectText.setText("Set-Top-Box Remote");
                                dialog.dismiss();
                                return;
                            case 2:
                                selectedSubjectIndex = 2;
                                subjectText.setText("AC Remote");
                                dialog.dismiss();
                                return;
                            case 3:
                                selectedSubjectIndex = 3;
                                subjectText.setText("Camera Remote");
                                dialog.dismiss();
                                return;
                            case 4:
                                selectedSubjectIndex = 4;
                                subjectText.setText("Projector Remote");
                                dialog.dismiss();
                                return;
                            case 5:
                                selectedSubjectIndex = 5;
                                subjectText.setText("AV Receiver Remote");
                                dialog.dismiss();
                                return;
                            case 6:
                                selectedSubjectIndex = 6;
                                subjectText.setText("DVD Remote");
                                dialog.dismiss();
                                return;
                            case 7:
                                selectedSubjectIndex = 7;
                                subjectText.setText("Fan Remote");
                                dialog.dismiss();
                                return;
                            case 8:
                                selectedSubjectIndex = 8;
                                subjectText.setText("Wifi Device Remote");
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });
        // A number input type brings up a numeric keyboard; the digit filter also rejects pasted
        // non-digits. No length limit is set here.
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setFilters(new InputFilter[] { digitsOnlyFilter });
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            // Offline, a tap only hides the keyboard; no toast appears and the activity stays
            // open.
            public void onClick(View v)
            {
                hideKeyboard();
                if (RemoteUtils.isNetworkAvailable(AddTicketActivity.this))
                {
                    // If the interstitial is shown, the success toast and finish wait for this
                    // listener's error or dismissal callback; otherwise they happen immediately
                    // below.
                    if (MainApplication.getInstance().showInterstitialAd())
                    {
                        MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener()
                        {
                            public void onAdClicked(Ad paramAnonymous2Ad)
                            {
                                Log.e("TAG", "--> onAdClicked");
                            }

                            public void onAdLoaded(Ad paramAnonymous2Ad)
                            {
                                Log.e("TAG", "--> onAdLoaded");
                            }

                            public void onError(Ad paramAnonymous2Ad, AdError paramAnonymous2AdError)
                            {
                                Toast.makeText(activity, "Submit Ticket Successfully.", Toast.LENGTH_LONG).show();
                                finish();
                            }

                            public void onInterstitialDismissed(Ad paramAnonymous2Ad)
                            {
                                Toast.makeText(activity, "Submit Ticket Successfully.", Toast.LENGTH_LONG).show();
                                finish();
                                // finish only schedules closing, so the ad reload still runs after
                                // it.
                                reloadInterstitialAd();
                            }

                            public void onInterstitialDisplayed(Ad paramAnonymous2Ad)
                            {
                                Log.e("TAG", "--> onInterstitialDisplayed");
                            }

                            public void onLoggingImpression(Ad paramAnonymous2Ad)
                            {
                                Log.e("TAG", "--> onLoggingImpression");
                            }
                        });
                        return;
                    }
                    Toast.makeText(activity, "Submit Ticket Successfully.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Each return to the foreground starts an interstitial load when MainApplication reports none
     * loaded, so an ad can be ready for back or submit.
     */
    protected void onResume()
    {
        super.onResume();
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Hides the soft keyboard for the focused view; with no focused view getCurrentFocus returns
     * null, and the resulting exception is swallowed, making the call a no-op. "input_method" is
     * the value of Context.INPUT_METHOD_SERVICE.
     */
    public void hideKeyboard()
    {
        try
        {
            ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            return;
        }
        catch (Exception e) {}
    }
}
