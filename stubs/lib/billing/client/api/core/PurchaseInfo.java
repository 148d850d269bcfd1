// Stand-in for the in-app billing helper's PurchaseInfo: purchase details (produced only for a test's approved purchase).
package lib.billing.client.api.core;

public class PurchaseInfo {
    public final String productId;

    public PurchaseInfo(String productId) {
        this.productId = productId;
    }
}
