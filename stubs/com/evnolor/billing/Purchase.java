// Stand-in for the in-app billing helper's purchase record (never created while billing is unavailable).
package com.evnolor.billing;

public class Purchase {
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;

    public Purchase(String sku, long purchaseTime, String developerPayload) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
