/*
 * Declares a status payload that pairs an int status with a BundleResponse.CacheEntry, so the
 * entry's isValid and id-based equality come with it.
 */
package api.response;

import annotations.Ignore;

public class StatusResponse extends api.BaseRequest<StatusResponse.StatusData> {

    public static class StatusData {
        @Ignore("")
        public int status;
        @Ignore("")
        public BundleResponse.CacheEntry data;
    }
}
