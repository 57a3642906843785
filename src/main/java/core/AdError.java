package core;

/**
 * An ad load or show error: the mediation's own codes are negative (-10001 no network, -10004 load
 * timeout, -10006 no fill in the waterfall, -20007 to -20013 show errors), a network's are its own.
 */
public final class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
