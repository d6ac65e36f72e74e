package app.model2;

import annotations.Ignore;
import api.response.CategoryResponse;
import api.response.ConfigResponse;
import base.BaseModel;

import java.util.List;

public class Feed extends BaseModel<Feed.Page> {
  public class Author {
    @Ignore("")
    public String productId;

    public Author() {
    }
  }

  public class Media {
    @Ignore("")
    public long  id;

    @Ignore("")
    public Author owner;

    public Media() {
    }
  }

  public class Stats {
    @Ignore("")
    public float rating;

    @Ignore("")
    public String type;

    public Stats() {
    }
  }

  public class Links {
    @Ignore("")
    public String name;

    @Ignore("")
    public String urlSmall;

    @Ignore("")
    public String urlLarge;

    public Links() {
    }
  }

  public class Counts {
    @Ignore("")
    public int likes;

    @Ignore("")
    public long views;

    public Counts() {
    }
  }

  public class FeedItem {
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

  public class Page {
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
