/*
 * Request body that carries one purchase as its JSON text.
 */
package app.request;

/** A purchase found again in the history: its purchase JSON. */
public class OrderRequest {
    public String purchaseJson;
}
