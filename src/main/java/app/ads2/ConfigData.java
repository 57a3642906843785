package app.ads2;

/**
 * Only settings and expiryTime can be read. The other fields have no accessors in this class.
 */
public final class ConfigData {

    @x7.b_2("doqo")
    private int priority;

    @x7.b_2("oi6j")
    private int retryCount;

    @x7.b_2("ceu0")
    private BidResponse settings;

    @x7.b_2("zi76")
    private int version;

    @x7.b_2("kfg3")
    private long expiryTime;

    public final BidResponse getSettings() {
        return this.settings;
    }

    public final long getExpiryTime() {
        return this.expiryTime;
    }
}
