package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase history record. */
public class PurchaseHistoryRecord {
    private final Purchase purchase;

    /**
     * Play Billing builds this record from JSON and a signature.
     */
    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getSignature() {
        return purchase.getSignature();
    }
}
