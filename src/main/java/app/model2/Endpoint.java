/*
 * Declares a BaseModel whose data is a Result bundling a timestamp, a message, an Options, a
 * Tracker with a tracking URL, a Source and a ConfigResponse detail. Source starts with mode 1 and
 * retries 2, and Options starts disabled. Options can refresh its title, subtitle and enabled flag
 * from a JSON object through readFrom.
 */
package app.model2;

import annotations.Ignore;
import api.response.ConfigResponse;
import app.util2.JsonUtils;
import base.BaseModel;
import strings.StringDecoder;
import org.json.JSONObject;

public class Endpoint extends BaseModel<Endpoint.Result> {
  public static class Source {
    @Ignore("")
    public String name;
    @Ignore("")
    public String url;

    @Ignore("")
    public int mode = 1;
    @Ignore("")
    public int retries = 2;

    public Source() {
    }
  }

  public static class Tracker {
    @Ignore("")
    public String trackingUrl;

    public Tracker() {
    }
  }

  public static class Options {
    @Ignore("")
    public String title;

    @Ignore("")
    public String subtitle;

    @Ignore("")
    public boolean enabled = false;

    /**
     * Overwrites the fields with values from the given JSON; current values serve as defaults.
     */
    public void readFrom(Options put, JSONObject data) {
      // A null object returns with the fields untouched. An exception raised while reading is
      // printed and swallowed, so fields read before the failure keep their new values and later
      // ones keep their old ones.
      try {
        if (data == null) return;
        // Fields are read in a fixed order: enabled first, then title, then subtitle.
        enabled = JsonUtils.getBoolean(data, StringDecoder.decode(new byte[]{}, ""), enabled);
        title = JsonUtils.getString(data, StringDecoder.decode(new byte[]{}, ""), title);
        subtitle = JsonUtils.getString(data, StringDecoder.decode(new byte[]{}, ""), subtitle);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public Options() {
    }
  }

  public static class Result {
    @Ignore("")
    public long     timestamp;

    @Ignore("")
    public String   message;

    @Ignore("")
    public Options  options;

    @Ignore("")
    public Tracker  tracker;

    @Ignore("")
    public Source   source;

    @Ignore("")
    public ConfigResponse.ConfigData detail = null;

    public Result() {
    }
  }
}
