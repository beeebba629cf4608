package com.evnolor.utils;

/**
 * Product ids of the store listing: the three subscriptions (1, 6 and 12 months, in that order)
 * and the one-time ad removal.
 */
public class SkuConfig {
    private static SkuConfig instance;

    public String[] subscriptionSkus = {"subscription_1_month", "subscription_6_months", "subscription_12_months"};
    public String remove_ads = "remove_ads";

    /**
     * Built on the first call and kept for the process. Every caller shares this one object and
     * its public fields.
     */
    public static SkuConfig getInstance() {
        if (instance == null) instance = new SkuConfig();
        return instance;
    }
}
