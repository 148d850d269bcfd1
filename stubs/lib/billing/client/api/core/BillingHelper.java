// Stand-in for the in-app billing helper: billing initializes but is unavailable, so every purchase fails and nothing
// is bought, unless a test's own call to approveNextPurchaseForTest() lets the next purchase through.
package lib.billing.client.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {
    private static final int BILLING_UNAVAILABLE = 3;

    public interface PurchaseListener {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static boolean nextPurchaseApproved;

    private final PurchaseListener listener;

    /** Called by tests only, never by the app: the next purchase() reports the product bought. */
    public static void approveNextPurchaseForTest() {
        nextPurchaseApproved = true;
    }

    public BillingHelper(Context context, String licenseKey, PurchaseListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        if (listener != null) {
            listener.onBillingInitialized();
        }
    }

    public boolean purchase(Activity activity, String productId, String developerPayload) {
        if (nextPurchaseApproved) {
            nextPurchaseApproved = false;
            listener.onProductPurchased(productId, new PurchaseInfo(productId));
            return true;
        }
        if (listener != null) {
            listener.onBillingError(BILLING_UNAVAILABLE, null);
        }
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
