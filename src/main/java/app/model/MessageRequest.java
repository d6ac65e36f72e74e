/*
 * Request carrying one message string; the constructor sets type from a decoded string and
 * attaches a MessageData whose message starts null.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import request.BaseRequest;

public class MessageRequest extends BaseRequest<MessageRequest.MessageData> {

    public MessageRequest() {
        type=StringDecoder.decode(new byte[]{
        }, "");
        data = new MessageData();
    }

    public static class MessageData {
        @Ignore("")
        public String message;
    }
}
