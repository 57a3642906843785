// Stand-in for com.google.android.gms.common.Feature (play-services-basement): a named, versioned Play services
// feature; only carried, never checked here.
package com.google.android.gms.common;

public class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }
}
