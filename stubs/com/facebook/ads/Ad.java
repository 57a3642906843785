// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (what the listeners are told about).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
