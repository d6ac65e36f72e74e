/*
 * Declares a BaseModel whose data is a list of BatchEntry records. Each entry pairs an id, label,
 * score and status with a Feed item and a Ref holding a description. Each field carries an Ignore
 * annotation. The two class constants are strings produced by StringDecoder when the class loads.
 */
package app.model2;

import annotations.Ignore;
import base.BaseModel;
import strings.StringDecoder;

import java.util.List;

public class Batch extends BaseModel<List<Batch.BatchEntry>> {
  public static final String primaryValue = StringDecoder.decode(new byte[]{}, "");
  public static final String secondaryValue = StringDecoder.decode(new byte[]{}, "");

  public static class Ref {
    @Ignore("")
    public String description;

    public Ref() {
    }
  }

  public static class BatchEntry {
    @Ignore("")
    public int id;

    @Ignore("")
    public String label;

    @Ignore("")
    public Feed.FeedItem feedItem;

    @Ignore("")
    public Ref ref;

    @Ignore("")
    public float score;

    @Ignore("")
    public int status;

    public BatchEntry() {
    }
  }
}
