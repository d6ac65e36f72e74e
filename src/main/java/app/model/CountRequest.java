/*
 * Count request: after the superclass constructor runs, type is set from a decoded string and data
 * becomes a CountData with null reason and zero count.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import request.BaseRequest;

public class CountRequest extends BaseRequest<CountRequest.CountData> {
    public CountRequest() {
        super();
        type = StringDecoder.decode(new byte[]{
        }, "");
        data = new CountData();
    }

    public static class CountData {
        @Ignore("")
        public String reason;

        @Ignore("")
        public int count;
    }
}
