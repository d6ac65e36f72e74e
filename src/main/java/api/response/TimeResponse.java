package api.response;

import annotations.JsonName;

public class TimeResponse extends api.BaseResponse<TimeResponse.TimeData> {

    public static class TimeData {
        @JsonName("")
        public int time;
    }
}
