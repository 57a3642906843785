/*
 * Coroutine body that initializes the Mobile Ads SDK with the application context and reports the
 * outcome to an AdController. Success calls onInitialized, and any other outcome calls
 * onInitFailed with a message. create makes a fresh copy bound to the same controller, and invoke
 * runs that copy at once.
 */
package app.ads2;

import android.content.Context;

import core.AppContextProvider;
import com.google.android.gms.ads.MobileAds;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InitAdsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AdController $callback;

    public InitAdsJob(AdController callback, Continuation continuation) {
        super(2, continuation);
        this.$callback = callback;
    }

    @NotNull
    @Override
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new InitAdsJob(this.$callback, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((InitAdsJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        AdController controller = this.$callback;
        // Rethrows if the coroutine was resumed with a failure, before any SDK work starts.
        ResultKt.throwOnFailure(result);
        Unit unit;
        try {
            Context context = AppContextProvider.getContext();
            // unit stays null only when there was no context, and that case selects the failure
            // message below.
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
            controller.onInitFailed(th.getMessage());
        }
        return Unit.INSTANCE;
    }
}
