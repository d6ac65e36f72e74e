/*
 * List of product entries, each a product id with its expiry time.
 */
package app.model;

import java.util.List;

/** The user's active products, each with its expiry (server time, ms). */
public class ProductList {
    public List<ProductEntry> products;

    public static class ProductEntry {
        public String productId;
        public long expireTime;
    }
}
