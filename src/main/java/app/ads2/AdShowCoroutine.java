/*
 * Shows an already loaded banner from an AdNetworkAdapter inside a container view, as a Kotlin
 * suspend lambda that finishes without suspending. When showBanner returns false, the
 * AdLoadRequest receives a show error with code -20012. The activity is captured with the other
 * arguments but the body does not use it.
 */
package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class AdShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdNetworkAdapter loader;
    public final Activity activity;
    public final ViewGroup container;
    public final AdLoadRequest listener;

    public AdShowCoroutine(AdNetworkAdapter adNetworkAdapter, Activity activity, ViewGroup viewGroup, AdLoadRequest adLoadRequest, Continuation continuation) {
        super(2, continuation);
        this.loader = adNetworkAdapter;
        this.activity = activity;
        this.container = viewGroup;
        this.listener = adLoadRequest;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // A new instance per start keeps the captured adapter, activity, container and request;
        // the scope argument is dropped.
        return (Continuation<Unit>) (Continuation) new AdShowCoroutine(this.loader, this.activity, this.container, this.listener, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((AdShowCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        // Only a false return is reported from this body; a true return produces no callback here.
        if (!this.loader.showBanner(this.container)) {
            this.listener.onShowError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
