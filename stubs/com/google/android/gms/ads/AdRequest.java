// Stand-in for AdMob's com.google.android.gms.ads.AdRequest: keeps the network extras, whose price floor
// ("rusd", eCPM in US cents) the stand-in loads answer by.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    /** The "rusd" floor as eCPM in USD; 0 when the request has none. */
    double floor() {
        String rusd = extras.getString("rusd");
        return rusd == null ? 0 : Double.parseDouble(rusd) / 100;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
