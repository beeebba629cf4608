// Stand-in for the in-app billing helper's product details (never created while billing is unavailable).
package com.evnolor.billing;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
