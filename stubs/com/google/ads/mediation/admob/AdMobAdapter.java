// Stand-in for com.google.ads.mediation.admob.AdMobAdapter, named only as the key of AdMob's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
