package app.model2;

import annotations.JsonName;
import api.response.CategoryResponse;
import api.response.ConfigResponse;
import base.BaseModel;

import java.util.List;

public class Feed extends BaseModel<Feed.Page> {
  public static class Author {
    @JsonName("")
    public String productId;

    public Author() {
    }
  }

  public static class Media {
    @JsonName("")
    public long  id;

    @JsonName("")
    public Author owner;

    public Media() {
    }
  }

  public static class Stats {
    @JsonName("")
    public float rating;

    @JsonName("")
    public String type;

    public Stats() {
    }
  }

  public static class Links {
    @JsonName("")
    public String name;

    @JsonName("")
    public String urlSmall;

    @JsonName("")
    public String urlLarge;

    public Links() {
    }
  }

  public static class Counts {
    @JsonName("")
    public int likes;

    @JsonName("")
    public long views;

    public Counts() {
    }
  }

  public static class FeedItem {
    @JsonName("")
    public int id;

    @JsonName("")
    public float score;

    @JsonName("")
    public ConfigResponse.Stat meta;

    @JsonName("")
    public List<CategoryResponse.Tag> tags;

    @JsonName("")
    public List<Stats> stats;

    @JsonName("")
    public String title;

    @JsonName("")
    public int type;

    public FeedItem() {
    }
  }

  public static class Page {
    @JsonName("")
    public List<Media> recent;

    @JsonName("")
    public List<Media> popular;

    @JsonName("")
    public List<FeedItem> items;

    public Page() {
    }
  }
}
