package app.model;

import annotations.JsonName;
import strings.StringDecoder;
import request.BaseRequest;

public class ReceiptRequest
        extends BaseRequest<ReceiptRequest.ReceiptData> {

    public ReceiptRequest() {
        super();
        type=StringDecoder.decode(new byte[]{
        }, "");
        data = new ReceiptData();
    }

    public static class ReceiptData {

        @JsonName("")
        public String receipt;

        @JsonName("")
        public String signature;

        @JsonName("")
        public String packageName;
    }
}
