package api.response;

import annotations.JsonName;

import java.util.List;

public class CategoryResponse extends api.BaseResponse<CategoryResponse.CategoryList> {

    public static class CategoryList {
        @JsonName("")
        public int status;
        @JsonName("")
        public List<Category> categories;
    }

    public static class Category {
        @JsonName("")
        public int id;
        @JsonName("")
        public ConfigResponse.Stat meta;
        @JsonName("")
        public List<Tag> tags;
    }

    public static class Tag {
        @JsonName("")
        public String name;
        @JsonName("")
        public String tagUrl;
        @JsonName("")
        public String tagColor;
    }
}
