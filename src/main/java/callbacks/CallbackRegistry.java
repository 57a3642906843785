package callbacks;

/**
 * Kinds of callbacks handed to outside SDKs.
 */
public final class CallbackRegistry {
    private CallbackRegistry() {
    }

    /** A listener an SDK calls back; the implementing class says which calls it answers. */
    public interface Listener {
    }
}
