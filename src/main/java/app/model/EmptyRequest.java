/*
 * Request with no payload fields: the constructor sets type from a decoded string and attaches an
 * EmptyData.
 */
package app.model;

import strings.StringDecoder;
import request.BaseRequest;

public class EmptyRequest
        extends BaseRequest<EmptyRequest.EmptyData> {

    public EmptyRequest() {
        super();
        type=StringDecoder.decode(new byte[]{
        }, "");
        data = new EmptyData();
    }

    public static class EmptyData {

    }
}
