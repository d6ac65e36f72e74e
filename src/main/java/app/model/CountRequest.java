package app.model;

import annotations.JsonName;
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
        @JsonName("")
        public String reason;

        @JsonName("")
        public int count;
    }
}
