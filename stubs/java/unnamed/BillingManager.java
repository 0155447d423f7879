package unnamed;

/**
 * STAND-IN for the operator's billing service (a purchase paid by SMS), which is not rebuilt
 * here. It answers every purchase as declined. Only a test's own call to setAccepting may make it
 * accept.
 */
public final class BillingManager {
    private static boolean accepting;
    private PurchaseListener listener;

    public final void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public final void purchase(String message, String phone, int tryCount) {
        if (accepting) {
            listener.onAccepted();
        } else {
            listener.onDeclined();
        }
    }

    /** For tests only. */
    public static void setAccepting(boolean accept) {
        accepting = accept;
    }
}
