/*
 * Declares a time payload that holds a single time value as an int.
 */
package api.response;

import annotations.Ignore;

public class TimeResponse extends api.BaseRequest<TimeResponse.TimeData> {

    public static class TimeData {
        @Ignore("")
        public int time;
    }
}
