package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.billing;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the result of Google Play's purchase screen.
 */
public class PurchaseHelper {

    /**
     * True when the purchase screen came back with a purchase in its data.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. A cancelled screen or null data gives false.
        return resultCode == Activity.RESULT_OK && data != null && data.hasExtra("INAPP_PURCHASE_DATA");
    }
}
