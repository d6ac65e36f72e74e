/*
 * Product request whose constructor runs the superclass constructor, sets type from a decoded
 * string and attaches a ProductData with null strings and zero numbers.
 */
package app.model;

import annotations.Ignore;
import strings.StringDecoder;
import request.BaseRequest;

public class ProductRequest
        extends BaseRequest<ProductRequest.ProductData> {

    public ProductRequest() {
        super();
        type=StringDecoder.decode(new byte[]{
        }, "");
        data = new ProductData();
    }

    public static class ProductData {

        @Ignore("")
        public String productId;

        @Ignore("")
        public String productTitle;

        @Ignore("")
        public float price;

        @Ignore("")
        public String currency;

        @Ignore("")
        public int quantity;

        /**
         * Separate from the request's inherited type field.
         */
        @Ignore("")
        public String type;

        @Ignore("")
        public int stock;

        /**
         * Typed Object, so any value can be attached and readers must cast it to use it.
         */
        @Ignore("")
        public Object payload;
    }

}
