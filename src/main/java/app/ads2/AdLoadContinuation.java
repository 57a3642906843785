/*
 * Holds the resume state for AdLoaderCore.loadAd: the resumed value, a step label and two saved
 * loader references.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for the suspending AdLoaderCore.loadAd call. */
public final class AdLoadContinuation
extends ContinuationImpl {

    public final AdLoaderCore owner;
    public Object result;
    public int label;
    public AdLoaderCore client;
    public AdLoaderCore fallbackClient;

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        this.result = object;
        // Sets the sign bit of label, then re-enters loadAd with this object so that call
        // continues from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAd(this);
    }

    public AdLoadContinuation(AdLoaderCore owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
