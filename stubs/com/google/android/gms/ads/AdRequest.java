// Stand-in for AdMob's com.google.android.gms.ads.AdRequest; the stand-in loads need nothing from it
// (the network extras would only tune a real auction).
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
