/*
 * Request carrying a list of strings; the constructor sets type from a decoded string and attaches
 * StringListData, whose values list starts null.
 */
package app.model;

import annotations.Ignore;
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
        @Ignore("")
        public List<String> values;
    }

}
