/*
 * Holds the resume state for AdLoaderCore.fetchAd: the resumed value, a step label and a saved
 * loader reference.
 */
package app.ads2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for the suspending AdLoaderCore.fetchAd call. */
public final class ShowContinuation
extends ContinuationImpl {

    public AdLoaderCore client;
    public final AdLoaderCore owner;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        this.result = object;
        // Marks the sign bit of label, then re-enters fetchAd with a null first argument and this
        // object so it resumes from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAd(null, this);
    }

    public ShowContinuation(AdLoaderCore owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
