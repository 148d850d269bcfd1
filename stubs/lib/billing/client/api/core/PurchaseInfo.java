// Stand-in for the in-app billing helper's PurchaseInfo: purchase details (never produced here).
package lib.billing.client.api.core;

public class PurchaseInfo {
    public final String productId;

    public PurchaseInfo(String productId) {
        this.productId = productId;
    }
}
