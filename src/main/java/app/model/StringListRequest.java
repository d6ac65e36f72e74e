package app.model;

import annotations.JsonName;
import strings.StringDecoder;
import java.util.List;
import request.BaseRequest;

public class StringListRequest extends BaseRequest<StringListRequest.StringListData> {

    public StringListRequest() {
        type = StringDecoder.decode(new byte[]{
        }, "");
        data = new StringListData();
    }


    public static class StringListData {
        @JsonName("")
        public List<String> values;
    }

}
