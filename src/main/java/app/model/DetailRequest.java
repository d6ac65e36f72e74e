package app.model;

import annotations.JsonName;
import strings.StringDecoder;
import request.BaseRequest;

public class DetailRequest extends BaseRequest<DetailRequest.DetailData> {

    public DetailRequest() {
        type = StringDecoder.decode(new byte[]{
        }, "");
        data = new DetailData();
    }

    public static class DetailData {
        @JsonName("")
        public int id;

        @JsonName("")
        public String label;

        @JsonName("")
        public String type;

        @JsonName("")
        public int attempts = 0;

        @JsonName("")
        public int status;
    }
}
