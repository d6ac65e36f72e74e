/*
 * Receipt request: after the superclass constructor, type is set from a decoded string and data
 * becomes a ReceiptData whose receipt, signature and packageName start null.
 */
package app.model;

import annotations.Ignore;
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

        @Ignore("")
        public String receipt;

        @Ignore("")
        public String signature;

        @Ignore("")
        public String packageName;
    }
}
