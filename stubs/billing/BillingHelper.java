// Stand-in for the in-app billing client: billing services are not rebuilt. No store is reached,
// so a purchase that is started never completes and nothing is ever purchased; prices are the
// fallbacks the caller gives. Only a test's own call to completePurchase reports a purchase.
package billing;

public class BillingHelper {

    /** Hears of completed purchases. */
    public interface PurchaseListener {
        void onPurchased(String productId);
    }

    private final PurchaseListener listener;
    private boolean purchased;

    public BillingHelper(PurchaseListener listener) {
        this.listener = listener;
    }

    public boolean hasPurchased() {
        return purchased;
    }

    public String getPrice(String productId, String fallback) {
        return fallback;
    }

    /** The store never answers: the product stays not purchased. */
    public void launchPurchase(String productId) {
    }

    /** Reports a completed purchase as the store would; made only by tests. */
    public void completePurchase(String productId) {
        purchased = true;
        listener.onPurchased(productId);
    }
}
