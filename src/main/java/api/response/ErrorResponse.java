/*
 * Declares an error payload that carries only a message string.
 */
package api.response;

import annotations.Ignore;

public class ErrorResponse extends api.BaseRequest<ErrorResponse.ErrorData> {

    public static class ErrorData {
        @Ignore("")
        public String message;
    }

}
