package app.ads2;

import android.content.Context;

import core.AppContextProvider;
import com.google.android.gms.ads.MobileAds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coroutine body that initializes MobileAds and reports the result to the controller.
 */
public final class InitAdsJob extends sf.g_2 implements Function2<si.f0_2, qf.d_2<? super Unit>, Object> {
    public final AdController $callback;

    public InitAdsJob(AdController callback, qf.d_2 continuation) {
        super(2, continuation);
        this.$callback = callback;
    }

    @NotNull
    @Override
    public final qf.d_2<Unit> b(@Nullable Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new InitAdsJob(this.$callback, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(si.f0_2 coroutineScope, qf.d_2<? super Unit> continuation) {
        return ((InitAdsJob) (Object) b(coroutineScope, continuation)).j(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object j(@NotNull Object result) {
        AdController controller = this.$callback;
        rf.a_2 coroutineSuspended = rf.a_2.COROUTINE_SUSPENDED;
        mf.p_2.a(result);
        Unit unit;
        try {
            Context context = AppContextProvider.getContext();
            // unit stays null unless initialization ran, which sends a missing context to
            // onInitFailed.
            unit = null;
            if (context != null) {
                MobileAds.initialize(context);
                controller.onInitialized();
                unit = Unit.INSTANCE;
            }
            if (unit == null) {
                controller.onInitFailed("init error by context is null");
            }
        } catch (Throwable th) {
            // Any throwable ends here, and its message may be null. If onInitialized itself
            // throws, the controller also gets onInitFailed.
            controller.onInitFailed(th.getMessage());
        }
        return Unit.INSTANCE;
    }
}
