package app.ads2;

/**
 * One shared cache for each ad format. BannerUnitLoader uses bannerCache.
 */
public final class AdCacheRegistry {

    public static final AdCache bannerCache = new AdCache();

    public static final AdCache nativeCache = new AdCache();

    public static final AdCache interstitialCache = new AdCache();

    public static final AdCache rewardCache = new AdCache();

    public static final AdCache openCache = new AdCache();
}
