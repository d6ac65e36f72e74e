package api.response;

import annotations.JsonName;

public class StatusResponse extends api.BaseResponse<StatusResponse.StatusData> {

    public static class StatusData {
        @JsonName("")
        public int status;
        @JsonName("")
        public BundleResponse.CacheEntry data;
    }
}
