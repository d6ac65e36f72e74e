/*
 * Declares an item list payload whose items each carry an int id and an int score.
 */
package api.response;

import annotations.Ignore;

import java.util.List;

public class ItemListResponse extends api.BaseRequest<ItemListResponse.ItemListData> {

    public static class Item {
        @Ignore("")
        public int id;
        @Ignore("")
        public int score;
    }

    /**
     * Holds the list of items; it is null until set.
     */
    public static class ItemListData {
        @Ignore("")
        public List<Item> items;
    }
}
