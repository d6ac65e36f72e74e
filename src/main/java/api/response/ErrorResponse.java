package api.response;

import annotations.JsonName;

public class ErrorResponse extends api.BaseResponse<ErrorResponse.ErrorData> {

    public static class ErrorData {
        @JsonName("")
        public String message;
    }

}
