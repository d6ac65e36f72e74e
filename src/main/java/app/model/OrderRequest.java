package app.model;

import annotations.JsonName;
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

        @JsonName("")
        public String orderId;

        @JsonName("")
        public String packageName;

        @JsonName("")
        public String signature;

        @JsonName("")
        public String purchaseToken;
    }
}
