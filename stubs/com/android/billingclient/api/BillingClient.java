package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing, which no registry serves: there is no store here, so every
 * purchase answers unpaid. Only a test's own call to answerPaidForTest makes it answer paid.
 */
public final class BillingClient {
    private static boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Buys the product; true when it is paid. */
    public boolean purchase(String productId) {
        return answerPaid;
    }
}
