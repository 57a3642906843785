/*
 * Coroutine body that passes a session's request to the session's tracker through onLoadRequest. b
 * builds a copy bound to the same session, and invoke runs that copy with Unit as the resume
 * value.
 */
package app.ads2;

import app.ads.listener.AdEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotifyLoadJob extends sf.g_2 implements Function2<si.f0_2, qf.d_2<? super Unit>, Object> {
    public final AdSession $holder;

    public NotifyLoadJob(AdSession holder, qf.d_2 continuation) {
        super(2, continuation);
        this.$holder = holder;
    }

    @NotNull
    @Override
    public final qf.d_2<Unit> b(@Nullable Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new NotifyLoadJob(this.$holder, continuation);
    }

    @Nullable
    @Override
    public final Object invoke(si.f0_2 coroutineScope, qf.d_2<? super Unit> continuation) {
        NotifyLoadJob job = (NotifyLoadJob) (Object) b(coroutineScope, continuation);
        return job.j(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object j(@NotNull Object result) {
        rf.a_2 coroutineSuspended = rf.a_2.COROUTINE_SUSPENDED;
        mf.p_2.a(result);
        AdSession holder = this.$holder;
        AdEventListener listener = holder.tracker;
        // With no tracker nothing is sent, and the job still completes with Unit.
        if (listener != null) {
            listener.onLoadRequest(holder.request);
        }
        return Unit.INSTANCE;
    }
}
