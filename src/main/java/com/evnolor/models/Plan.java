package com.evnolor.models;

/**
 * One subscription plan as listed by the billing service.
 */
public class Plan {
    private String price;
    private String periodLabel;
    private String currencyCode;
    private String productId;
    private int months;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPeriodLabel() { return periodLabel; }
    public void setPeriodLabel(String periodLabel) { this.periodLabel = periodLabel; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setMonths(int months) { this.months = months; }
}
