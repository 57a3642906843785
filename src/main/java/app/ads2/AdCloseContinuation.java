/*
 * Runs the session tracker's onAdClose callback when this object is invoked as a two-argument
 * function. invoke builds a fresh copy through b, bound to the second argument and the same
 * session, then runs j on it with Unit. j passes its argument to mf.p_2.a before touching the
 * tracker.
 */
package app.ads2;

import adevents.AdEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class AdCloseContinuation extends sf.g_2 implements Function2 {
    public final AdSession session;

    public AdCloseContinuation(AdSession adSession, qf.d_2 continuation) {
        super(2, continuation);
        this.session = adSession;
    }

    @Override
    @NotNull
    public final qf.d_2<Unit> b(Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new AdCloseContinuation(this.session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdCloseContinuation) b((si.f0_2) obj, (qf.d_2) obj2)).j(Unit.INSTANCE);
    }

    @Override
    public final Object j(@NotNull Object obj) {
        mf.p_2.a(obj);
        AdEventListener adEventListener = this.session.tracker;
        // A session without a tracker is skipped, and Unit is returned either way.
        if (adEventListener != null) {
            adEventListener.onAdClose();
        }
        return Unit.INSTANCE;
    }
}
