package app.model;

import annotations.JsonName;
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

        @JsonName("")
        public String productId;

        @JsonName("")
        public String productTitle;

        @JsonName("")
        public float price;

        @JsonName("")
        public String currency;

        @JsonName("")
        public int quantity;

        @JsonName("")
        public String type;

        @JsonName("")
        public int stock;

        @JsonName("")
        public Object payload;
    }

}
