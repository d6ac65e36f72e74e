package app.model;

import annotations.JsonName;
import strings.StringDecoder;
import java.util.List;
import request.BaseRequest;

public class ItemListRequest extends BaseRequest<ItemListRequest.ItemList> {

    public ItemListRequest() {
        type=StringDecoder.decode(new byte[]{
        }, "");
        data=new ItemList();
    }

    public static class ItemList {
        @JsonName("")
        public List<Item> items;
    }

    public static class Item {
        @JsonName("")
        public int id;
        @JsonName("")
        public String label;
        @JsonName("")
        public String type;
    }
}
