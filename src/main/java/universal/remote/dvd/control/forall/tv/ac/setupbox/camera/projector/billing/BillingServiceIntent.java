package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.billing;

import android.content.Intent;

/**
 * The intent that binds Google Play's in-app billing service.
 */
public class BillingServiceIntent {

    public static Intent create() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The package makes the intent explicit, which bindService requires for service intents on
        // Android 5.0 and later.
        intent.setPackage("com.android.vending");
        return intent;
    }
}
