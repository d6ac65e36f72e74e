package api.response;

import annotations.JsonName;

public class ItemStatusResponse extends api.BaseResponse<ItemStatusResponse.StatusInfo> {

    public static class StatusInfo {
        @JsonName("")
        public String label;
        @JsonName("")
        public String type;
        @JsonName("")
        public int status;
        @JsonName("")
        public int quantity;
    }
}
