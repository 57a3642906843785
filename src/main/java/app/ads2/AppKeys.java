/*
 * Holds fixed app id, app key and key suffix strings as instance fields.
 */
package app.ads2;

public final class AppKeys {
    public final String appId = "YOUR_APP_ID";
    public final String appKey = "YOUR_APP_KEY";
    public final String keySuffix = "";
}
