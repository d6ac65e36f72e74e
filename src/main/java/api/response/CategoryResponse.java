/*
 * Declares a category list payload: a status code and categories, each of which holds an id, a
 * ConfigResponse.Stat range and a list of name, url and colour tags.
 */
package api.response;

import annotations.Ignore;

import java.util.List;

public class CategoryResponse extends api.BaseRequest<CategoryResponse.CategoryList> {

    public static class CategoryList {
        @Ignore("")
        public int status;
        @Ignore("")
        public List<Category> categories;
    }

    public static class Category {
        @Ignore("")
        public int id;
        /**
         * Reuses ConfigResponse.Stat, so its int min and long max shape is shared with the config
         * payload.
         */
        @Ignore("")
        public ConfigResponse.Stat meta;
        @Ignore("")
        public List<Tag> tags;
    }

    public static class Tag {
        @Ignore("")
        public String name;
        @Ignore("")
        public String tagUrl;
        @Ignore("")
        public String tagColor;
    }
}
