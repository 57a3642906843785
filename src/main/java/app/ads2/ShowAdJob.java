package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads3.NativeAdContainer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coroutine body that asks the adapter to render the ad into the container and reports a failed
 * show on the holder. It never suspends.
 */
public final class ShowAdJob extends sf.g_2 implements Function2<si.f0_2, qf.d_2<? super Unit>, Object> {
    public final AdNetworkAdapter $adapter;
    public final NativeAdContainer $adView;
    public final ViewGroup $container;
    public final Activity $activity;
    public final AdRequest2 $holder;

    public ShowAdJob(AdNetworkAdapter adapter, Activity activity, ViewGroup viewGroup, NativeAdContainer adContainer, AdRequest2 holder, qf.d_2 continuation) {
        super(2, continuation);
        this.$adapter = adapter;
        this.$activity = activity;
        this.$container = viewGroup;
        this.$adView = adContainer;
        this.$holder = holder;
    }

    /**
     * Builds a fresh job with the same captured values, bound to the given continuation, so each
     * run has its own state.
     */
    @NotNull
    @Override
    public final qf.d_2<Unit> b(@Nullable Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new ShowAdJob(this.$adapter, this.$activity, this.$container, this.$adView, this.$holder, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(si.f0_2 coroutineScope, qf.d_2<? super Unit> continuation) {
        return ((ShowAdJob) (Object) b(coroutineScope, continuation)).j(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object j(@NotNull Object result) {
        rf.a_2 coroutineSuspended = rf.a_2.COROUTINE_SUSPENDED;
        mf.p_2.a(result);
        NativeAdContainer adView = this.$adView;
        boolean success = this.$adapter.showBannerWithOptions(this.$container, adView);
        // A false return from the adapter becomes error -20012 on the holder. Nothing is thrown.
        if (!success) {
            AdRequest2 holder = this.$holder;
            holder.reportError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
