/*
 * Declares a product detail payload as a subclass of ProductListResponse.Product with no extra
 * fields, so it carries the same product fields.
 */
package api.response;

public class ProductDetailResponse extends api.BaseRequest<ProductDetailResponse.ProductDetail> {

    public static class ProductDetail extends ProductListResponse.Product {

    }
}
