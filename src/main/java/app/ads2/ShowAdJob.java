/*
 * Coroutine body that asks a network adapter to show an ad inside a container view, and reports a
 * show error to the AdRequest2 when the adapter declines. create copies all five captured values
 * into a new job, and invoke runs that copy at once with Unit.
 */
package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads3.NativeAdContainer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowAdJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AdNetworkAdapter $adapter;
    public final NativeAdContainer $adView;
    public final ViewGroup $container;
    public final Activity $activity;
    public final AdRequest2 $holder;

    public ShowAdJob(AdNetworkAdapter adapter, Activity activity, ViewGroup viewGroup, NativeAdContainer adContainer, AdRequest2 holder, Continuation continuation) {
        super(2, continuation);
        this.$adapter = adapter;
        this.$activity = activity;
        this.$container = viewGroup;
        this.$adView = adContainer;
        this.$holder = holder;
    }

    @NotNull
    @Override
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowAdJob(this.$adapter, this.$activity, this.$container, this.$adView, this.$holder, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowAdJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        NativeAdContainer adView = this.$adView;
        // The container and the native view are passed as given, and a false result means the
        // adapter did not show the ad.
        boolean success = this.$adapter.showBannerWithOptions(this.$container, adView);
        if (!success) {
            AdRequest2 holder = this.$holder;
            // Failure is reported as code -20012 through the request's reportError, not as an
            // exception.
            holder.reportError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
