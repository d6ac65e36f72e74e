package api.response;

import annotations.JsonName;

import java.util.List;

public class ProductListResponse extends api.BaseResponse<ProductListResponse.ProductListData> {

    public static class Product {
        @JsonName("")
        public int id;
        @JsonName("")
        public String title;
        @JsonName("")
        public int quantity;
        @JsonName("")
        public float price;
        @JsonName("")
        public String currency;
        @JsonName("")
        public String imageUrl;
        @JsonName("")
        public float discount;
        @JsonName("")
        public String description;
        @JsonName("")
        public String code;
        @JsonName("")
        public String type;
    }

    public static class ProductListData {
        @JsonName("")
        public String label;
        @JsonName("")
        public int status;
        @JsonName("")
        public List<Product> products;
    }
}
