package options;

/**
 * Show options of an ad unit (BaseAd's type argument); the app sets none.
 */
public final class AdOptions {
    private AdOptions() {
    }
}
