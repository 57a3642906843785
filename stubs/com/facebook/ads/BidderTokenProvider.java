// Stand-in for Facebook Audience Network's com.facebook.ads.BidderTokenProvider: one opaque token per run.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        return TOKEN;
    }
}
