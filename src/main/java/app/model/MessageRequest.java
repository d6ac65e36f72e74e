package app.model;

import annotations.JsonName;
import strings.StringDecoder;
import request.BaseRequest;

public class MessageRequest extends BaseRequest<MessageRequest.MessageData> {

    public MessageRequest() {
        type=StringDecoder.decode(new byte[]{
        }, "");
        data = new MessageData();
    }

    public static class MessageData {
        @JsonName("")
        public String message;
    }
}
