/*
 * Resumption frame for the suspending AdLoaderCore.requestAd. When resumed, it stores the incoming
 * result, sets the high bit of its label, and calls requestAd again with itself, so that call
 * continues from the saved state instead of starting over.
 */
package app.ads2;

import continuation.SuspendContinuation;
import coroutine.ContinuationFrame;

import org.jetbrains.annotations.NotNull;

public final class AdSlotContinuation extends ContinuationFrame {
    public final AdLoaderCore loader;
    public Object result;
    public int label;
    public AdLoaderCore cachedLoader;

    public AdSlotContinuation(AdLoaderCore adLoaderCore, SuspendContinuation continuation) {
        super(continuation);
        this.loader = adLoaderCore;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Set the high bit so the resumed call knows it continues a suspended run.
        this.label |= Integer.MIN_VALUE;
        return AdLoaderCore.requestAd(this.loader, false, this);
    }
}
