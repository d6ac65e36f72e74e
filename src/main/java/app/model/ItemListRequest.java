/*
 * Request carrying a list of Item records; the constructor sets type from a decoded string and
 * attaches an ItemList whose items list is null until assigned.
 */
package app.model;

import annotations.Ignore;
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
        @Ignore("")
        public List<Item> items;
    }

    public static class Item {
        @Ignore("")
        public int id;
        @Ignore("")
        public String label;
        @Ignore("")
        public String type;
    }
}
