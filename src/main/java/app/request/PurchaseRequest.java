/*
 * Request body that pairs a product id with a receipt, a signature and a package name.
 */
package app.request;

/** A purchase receipt for the server to verify. */
public class PurchaseRequest {
    public PurchaseDetail detail;
    public String productId;

    public static class PurchaseDetail {
        public String receipt;
        public String signature;
        public String packageName;
    }
}
