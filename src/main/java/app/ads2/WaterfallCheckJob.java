/*
 * Coroutine body that checks whether the loader's cache has a ready session for the loader's key
 * and reports the result to the loader's OM callback. A ready session gives OM_SUCCESS with no
 * failure. No ready session gives OM_FAILED with error -10006.
 */
package app.ads2;

import app.ads.listener.OmCallback;
import app.errors.AdFailure;
import app.model.OmStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WaterfallCheckJob extends sf.g_2 implements Function2<si.f0_2, qf.d_2<? super Unit>, Object> {
    public final AdLoaderCore $item;

    public WaterfallCheckJob(AdLoaderCore item, qf.d_2 continuation) {
        super(2, continuation);
        this.$item = item;
    }

    @NotNull
    @Override
    public final qf.d_2<Unit> b(@Nullable Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new WaterfallCheckJob(this.$item, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(si.f0_2 coroutineScope, qf.d_2<? super Unit> continuation) {
        return ((WaterfallCheckJob) (Object) b(coroutineScope, continuation)).j(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object j(@NotNull Object result) {
        rf.a_2 coroutineSuspended = rf.a_2.COROUTINE_SUSPENDED;
        mf.p_2.a(result);
        AdLoaderCore loader = this.$item;
        String key = loader.key;
        // The result is only tested for null; the returned session is neither kept nor handed on.
        if (loader.cache.pollReady(key) != null) {
            OmCallback callback = loader.omCallback;
            // With a null callback the check still runs, but no result is reported.
            if (callback != null) {
                callback.onOmResult(OmStatus.OM_SUCCESS, null);
            }
        } else {
            OmCallback callback2 = loader.omCallback;
            if (callback2 != null) {
                OmStatus status = OmStatus.OM_FAILED;
                AdFailure failure = new AdFailure(-10006, "ERROR_LOAD_WATERFALL_NONE");
                callback2.onOmResult(status, failure);
            }
        }
        return Unit.INSTANCE;
    }
}
