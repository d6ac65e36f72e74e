package api.response;

import annotations.JsonName;

import java.util.List;

public class ItemListResponse extends api.BaseResponse<ItemListResponse.ItemListData> {

    public static class Item {
        @JsonName("")
        public int id;
        @JsonName("")
        public int score;
    }

    public static class ItemListData {
        @JsonName("")
        public List<Item> items;
    }
}
