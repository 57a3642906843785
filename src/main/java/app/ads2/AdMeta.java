package app.ads2;

/**
 * Extra data of a bid result (AdInfo.meta); no caller reads any, so a bid result carries none.
 */
public final class AdMeta {
}
