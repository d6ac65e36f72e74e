/*
 * Declares a second status payload that holds a label, a type, an int status and an int quantity,
 * with no link to StatusResponse.
 */
package api.response;

import annotations.Ignore;

public class StatusResponse2 extends api.BaseRequest<StatusResponse2.StatusInfo> {

    public static class StatusInfo {
        @Ignore("")
        public String label;
        @Ignore("")
        public String type;
        @Ignore("")
        public int status;
        @Ignore("")
        public int quantity;
    }
}
