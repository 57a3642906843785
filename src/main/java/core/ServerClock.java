package core;

/**
 * The wall clock the tracking events and the backend signatures carry.
 */
public final class ServerClock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
