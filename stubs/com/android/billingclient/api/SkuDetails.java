// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing Library): a product with its price. Prices are
// plain fixed ones, by the period the id names: week 1.99, month 4.99, year 29.99 USD (other ids: month).
package com.android.billingclient.api;

import java.util.Locale;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String period;
    private final long priceMicros;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
        String id = sku.toLowerCase(Locale.ROOT);
        if (id.contains("week")) {
            period = "P1W";
            priceMicros = 1_990_000L;
        } else if (id.contains("year") || id.contains("annual")) {
            period = "P1Y";
            priceMicros = 29_990_000L;
        } else {
            period = "P1M";
            priceMicros = 4_990_000L;
        }
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0);
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }

    /** Empty for in-app products. */
    public String getSubscriptionPeriod() {
        return BillingClient.SkuType.SUBS.equals(type) ? period : "";
    }

    /** No product here has a free trial. */
    public String getFreeTrialPeriod() {
        return "";
    }
}
