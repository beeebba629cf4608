// Stand-in for the in-app billing helper's result type (Play in-app billing is not served here).
package com.evnolor.billing;

public class BillingResult {
    public static final int BILLING_UNAVAILABLE = 3;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
