/*
 * Request body that carries only the catalogue item id, as a long.
 */
package app.request;

/** A pre-order for a product: the catalogue item id. */
public class BillingFlowRequest {
    public long itemId;
}
