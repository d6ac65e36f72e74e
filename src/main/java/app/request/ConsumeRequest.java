/*
 * Request body that carries one order id, as a long field.
 */
package app.request;

/** The confirmation that a server order was delivered: the order id. */
public class ConsumeRequest {
    public long id;
}
