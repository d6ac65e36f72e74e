/*
 * Detail request whose constructor sets the inherited type from a decoded string and attaches a
 * new DetailData.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import request.BaseRequest;

public class DetailRequest extends BaseRequest<DetailRequest.DetailData> {

    public DetailRequest() {
        type = StringDecoder.decode(new byte[]{
        }, "");
        data = new DetailData();
    }

    public static class DetailData {
        @Ignore("")
        public int id;

        @Ignore("")
        public String label;

        /**
         * This type belongs to DetailData and is separate from the request's own inherited type
         * field.
         */
        @Ignore("")
        public String type;

        @Ignore("")
        public int attempts = 0;

        @Ignore("")
        public int status;
    }
}
