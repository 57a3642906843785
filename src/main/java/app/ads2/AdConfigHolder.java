/*
 * Process-wide mutable settings held in static fields. ApiService.create reads baseUrl when it
 * builds its client, so set baseUrl first.
 */
package app.ads2;

public final class AdConfigHolder {

    public static String baseUrl = "";
    public static String adUnit = "";
    public static String adsId = "";
    public static String mediationKey = "";
    public static SdkSession session;
    public static String region = "";
    public static boolean debugEnabled = false;
    public static AppKeys configCache;
}
