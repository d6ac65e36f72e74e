package api.response;

import annotations.Ignore;

public class ItemStatusResponse extends api.BaseRequest<ItemStatusResponse.StatusInfo> {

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
