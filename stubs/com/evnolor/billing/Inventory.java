// Stand-in for the in-app billing helper's inventory: with billing unavailable nothing is owned or listed.
package com.evnolor.billing;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}
