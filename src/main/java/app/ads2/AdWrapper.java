package app.ads2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One network SDK (AdMob: NoOpAdapter, Audience Network: FacebookBiddingAdapter, AnyThink:
 * AnyThinkInitializer): initialised on the first session that needs it, with the sessions that ask
 * meanwhile waiting. A failed init is tried again by the next session.
 */
public abstract class AdWrapper implements BidderAdapter {
    private final List<AdController> waiting = new ArrayList<>();
    private boolean loading;
    private volatile boolean ready;

    /** Initialises the SDK and tells the result to callback. */
    public abstract void load(LoadCallbackAdapter callback);

    /** Tells callback (on the main thread) once the SDK is ready, initialising it when needed. */
    public final void init(AdController callback) {
        synchronized (this) {
            if (!ready) {
                waiting.add(callback);
                if (!loading) {
                    loading = true;
                    load(new LoadCallbackAdapter(this));
                }
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(callback::onLoadSucceeded);
    }

    public final void onLoadResult(boolean ok, String message) {
        final List<AdController> callbacks;
        synchronized (this) {
            loading = false;
            ready = ok;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdController callback : callbacks) {
                if (ok) {
                    callback.onLoadSucceeded();
                } else {
                    callback.onLoadFailed(message);
                }
            }
        });
    }

    /** The SDK is initialised. */
    public final boolean isReady() {
        return ready;
    }

    public final boolean isAvailable() {
        return ready;
    }

    public final boolean isInitialized() {
        return ready;
    }
}
