/*
 * Order message with a status, an order id, and the product's receipt map nested under
 * request.detail.
 */
package app.model;

import java.util.Map;

/** The server's word on an order: status 1 granted, 3 confirmed. */
public class OrderNotice {
    public int status;
    public long id;
    public Request request;

    public static class Request {
        public String productId;
        public Detail detail;
    }

    public static class Detail {
        public Map<String, Object> receipt;
    }
}
