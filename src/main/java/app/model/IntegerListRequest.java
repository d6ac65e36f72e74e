/*
 * Request carrying a list of integers; the constructor sets type from a decoded string and
 * attaches IntegerListData, whose values list stays null until assigned.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import java.util.List;
import request.BaseRequest;

public class IntegerListRequest
        extends BaseRequest<IntegerListRequest.IntegerListData> {

    public IntegerListRequest() {
        super();
        type = StringDecoder.decode(new byte[]{
        }, "");
        data = new IntegerListData();
    }

    public static class IntegerListData {
        @Ignore("")
        public List<Integer> values;
    }
}
