// Stand-in for com.google.android.gms.common.Feature (play-services-basement): a named, versioned Play services
// feature; only carried, never checked here.
package com.google.android.gms.common;

public class Feature {

    public Feature(String name, long version) {
    }
}
