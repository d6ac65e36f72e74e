/*
 * Declares a product list payload: a label, a status code and a list of Product records with
 * price, currency, discount and descriptive strings.
 */
package api.response;

import annotations.Ignore;

import java.util.List;

public class ProductListResponse extends api.BaseRequest<ProductListResponse.ProductListData> {

    /**
     * Also the base of ProductDetailResponse.ProductDetail, so a field added here appears in both
     * payloads.
     */
    public static class Product {
        @Ignore("")
        public int id;
        @Ignore("")
        public String title;
        @Ignore("")
        public int quantity;
        @Ignore("")
        public float price;
        @Ignore("")
        public String currency;
        @Ignore("")
        public String imageUrl;
        @Ignore("")
        public float discount;
        @Ignore("")
        public String description;
        @Ignore("")
        public String code;
        @Ignore("")
        public String type;
    }

    /**
     * products is null until set.
     */
    public static class ProductListData {
        @Ignore("")
        public String label;
        @Ignore("")
        public int status;
        @Ignore("")
        public List<Product> products;
    }
}
