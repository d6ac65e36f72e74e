/*
 * Order request: after the superclass constructor, type is set from a decoded string and data
 * becomes an OrderData whose four string fields all start null.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import request.BaseRequest;

public class OrderRequest
        extends BaseRequest<OrderRequest.OrderData> {

    public OrderRequest() {
        super();
        type=StringDecoder.decode(new byte[]{
        }, "");
        data = new OrderData();
    }

    public static class OrderData {

        @Ignore("")
        public String orderId;

        @Ignore("")
        public String packageName;

        @Ignore("")
        public String signature;

        @Ignore("")
        public String purchaseToken;
    }
}
