package app.model2;

import annotations.JsonName;
import api.response.ConfigResponse;
import app.util2.JsonUtils;
import base.BaseModel;
import strings.StringDecoder;
import org.json.JSONObject;

public class Endpoint extends BaseModel<Endpoint.Result> {
  public static class Source {
    @JsonName("")
    public String name;
    @JsonName("")
    public String url;

    @JsonName("")
    public int mode = 1;
    @JsonName("")
    public int retries = 2;

    public Source() {
    }
  }

  public static class Tracker {
    @JsonName("")
    public String trackingUrl;

    public Tracker() {
    }
  }

  public static class Options {
    @JsonName("")
    public String title;

    @JsonName("")
    public String subtitle;

    @JsonName("")
    public boolean enabled = false;

    /**
     * Overwrites the fields with values from the given JSON; current values serve as defaults.
     */
    public void readFrom(Options put, JSONObject data) {
      try {
        if (data == null) return;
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
    @JsonName("")
    public long     timestamp;

    @JsonName("")
    public String   message;

    @JsonName("")
    public Options  options;

    @JsonName("")
    public Tracker  tracker;

    @JsonName("")
    public Source   source;

    @JsonName("")
    public ConfigResponse.ConfigData detail = null;

    public Result() {
    }
  }
}
