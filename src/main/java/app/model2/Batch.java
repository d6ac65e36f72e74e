package app.model2;

import annotations.JsonName;
import base.BaseModel;
import strings.StringDecoder;

import java.util.List;

public class Batch extends BaseModel<List<Batch.BatchEntry>> {
  public static final String primaryValue = StringDecoder.decode(new byte[]{}, "");
  public static final String secondaryValue = StringDecoder.decode(new byte[]{}, "");

  public static class Ref {
    @JsonName("")
    public String description;

    public Ref() {
    }
  }

  public static class BatchEntry {
    @JsonName("")
    public int id;

    @JsonName("")
    public String label;

    @JsonName("")
    public Feed.FeedItem feedItem;

    @JsonName("")
    public Ref ref;

    @JsonName("")
    public float score;

    @JsonName("")
    public int status;

    public BatchEntry() {
    }
  }
}
