package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details. There is no store here: a product is what was asked for,
 * titled by its id, at a price of 0.99 USD.
 */
public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return "$0.99";
    }

    public String getDescription() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return 990000L;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
