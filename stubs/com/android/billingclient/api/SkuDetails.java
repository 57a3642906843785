// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing Library): a product with its price and free-trial
// period. Prices are plain fixed ones, by the period the id names: week 1.99, month 4.99, year 29.99 USD (other ids:
// month); the free-trial period is the one the local server's plan catalogue lists (localserver.AccountServer).
package com.android.billingclient.api;

import java.util.Locale;

import localserver.AccountServer;

public final class SkuDetails {
    private final String sku;
    private final long priceMicros;
    private final String freeTrialPeriod;

    SkuDetails(String sku) {
        this.sku = sku;
        freeTrialPeriod = AccountServer.freeTrialPeriod(sku);
        String id = sku.toLowerCase(Locale.ROOT);
        if (id.contains("week")) {
            priceMicros = 1_990_000L;
        } else if (id.contains("year") || id.contains("annual")) {
            priceMicros = 29_990_000L;
        } else {
            priceMicros = 4_990_000L;
        }
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0);
    }

    /** The free-trial period, ISO 8601 ("P3D"), or "" for none. */
    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
