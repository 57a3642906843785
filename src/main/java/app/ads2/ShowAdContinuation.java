/*
 * Coroutine body that makes an AdLoaderCore visible. b copies it for the same loader, and invoke
 * runs the copy at once.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowAdContinuation extends sf.g_2 implements Function2<si.f0_2, qf.d_2<? super Unit>, Object> {
    public final AdLoaderCore $item;

    public ShowAdContinuation(AdLoaderCore item, qf.d_2 continuation) {
        super(2, continuation);
        this.$item = item;
    }

    @NotNull
    @Override
    public final qf.d_2<Unit> b(@Nullable Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new ShowAdContinuation(this.$item, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(si.f0_2 coroutineScope, qf.d_2<? super Unit> continuation) {
        return ((ShowAdContinuation) (Object) b(coroutineScope, continuation)).j(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object j(@NotNull Object result) {
        rf.a_2 coroutineSuspended = rf.a_2.COROUTINE_SUSPENDED;
        mf.p_2.a(result);
        // Visibility is set inside the coroutine, so it happens on whichever dispatcher the caller
        // launched it with.
        this.$item.setVisible(true);
        return Unit.INSTANCE;
    }
}
