/*
 * Declares a BaseModel whose data is a Page with recent and popular Media lists plus a list of
 * FeedItem entries. Media links an id to an owning Author identified by productId. FeedItem
 * combines id, score, title and type with a ConfigResponse.Stat, a list of CategoryResponse tags
 * and a list of Stats, each carrying a rating and a type. Links holds a name with small and large
 * URLs, and Counts holds likes as an int and views as a long.
 */
package app.model2;

import annotations.Ignore;
import api.response.CategoryResponse;
import api.response.ConfigResponse;
import base.BaseModel;

import java.util.List;

public class Feed extends BaseModel<Feed.Page> {
  public static class Author {
    @Ignore("")
    public String productId;

    public Author() {
    }
  }

  public static class Media {
    @Ignore("")
    public long  id;

    @Ignore("")
    public Author owner;

    public Media() {
    }
  }

  public static class Stats {
    @Ignore("")
    public float rating;

    @Ignore("")
    public String type;

    public Stats() {
    }
  }

  public static class Links {
    @Ignore("")
    public String name;

    @Ignore("")
    public String urlSmall;

    @Ignore("")
    public String urlLarge;

    public Links() {
    }
  }

  public static class Counts {
    @Ignore("")
    public int likes;

    @Ignore("")
    public long views;

    public Counts() {
    }
  }

  public static class FeedItem {
    @Ignore("")
    public int id;

    @Ignore("")
    public float score;

    @Ignore("")
    public ConfigResponse.Stat meta;

    @Ignore("")
    public List<CategoryResponse.Tag> tags;

    @Ignore("")
    public List<Stats> stats;

    @Ignore("")
    public String title;

    @Ignore("")
    public int type;

    public FeedItem() {
    }
  }

  public static class Page {
    @Ignore("")
    public List<Media> recent;

    @Ignore("")
    public List<Media> popular;

    @Ignore("")
    public List<FeedItem> items;

    public Page() {
    }
  }
}
