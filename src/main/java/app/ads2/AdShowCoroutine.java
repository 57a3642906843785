package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import continuation.SuspendContinuation;
import coroutine.SuspendBlock;
import intrinsics.SuspendMarker;
import result.ResultChecks;
import scope.TaskScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Suspend block that tries once to show the banner in the given container. A failure goes to the
 * listener and is never thrown.
 */
public final class AdShowCoroutine extends SuspendBlock implements Function2 {
    public final AdNetworkAdapter loader;
    public final Activity activity;
    public final ViewGroup container;
    public final AdLoadRequest listener;

    public AdShowCoroutine(AdNetworkAdapter adNetworkAdapter, Activity activity, ViewGroup viewGroup, AdLoadRequest adLoadRequest, SuspendContinuation continuation) {
        super(2, continuation);
        this.loader = adNetworkAdapter;
        this.activity = activity;
        this.container = viewGroup;
        this.listener = adLoadRequest;
    }

    @Override
    @NotNull
    public final SuspendContinuation<Unit> create(Object obj, @NotNull SuspendContinuation<?> continuation) {
        // Each start gets a fresh instance that shares the fields but has its own continuation.
        return (SuspendContinuation<Unit>) (SuspendContinuation) new AdShowCoroutine(this.loader, this.activity, this.container, this.listener, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((AdShowCoroutine) create((TaskScope) scope, (SuspendContinuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        SuspendMarker coroutineState = SuspendMarker.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown before any banner work.
        ResultChecks.throwOnFailure(result);
        if (!this.loader.showBanner(this.container)) {
            // A false return is reported with a fixed code and message. The block still completes
            // normally.
            this.listener.onShowError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
