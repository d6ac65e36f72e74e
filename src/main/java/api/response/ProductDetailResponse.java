package api.response;

public class ProductDetailResponse extends api.BaseResponse<ProductDetailResponse.ProductDetail> {

    public static class ProductDetail extends ProductListResponse.Product {

    }
}
