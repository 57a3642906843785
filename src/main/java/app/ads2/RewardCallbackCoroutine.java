/*
 * Coroutine body that forwards a reward to the session's AdInteractionTracker. invoke builds a
 * fresh instance bound to the given continuation through b, which copies session and adType, and
 * runs its j step with Unit; j calls onAdReward only when the session's tracker is non-null at
 * that moment and then returns Unit.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.adcallback.AdInteractionTracker;

import org.jetbrains.annotations.NotNull;

public final class RewardCallbackCoroutine extends sf.g_2 implements Function2 {

    public final AdSession session;

    public final int adType;

    public RewardCallbackCoroutine(AdSession adSession, int i, qf.d_2 continuation) {
        super(2, continuation);
        this.session = adSession;
        this.adType = i;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RewardCallbackCoroutine) (Object) b(scope, (qf.d_2) continuation)).j(Unit.a);
    }

    @Override
    @NotNull
    public final qf.d_2<Unit> b(Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new RewardCallbackCoroutine(this.session, this.adType, continuation);
    }

    @Override
    public final Object j(@NotNull Object result) {
        mf.p_2.a(result);
        AdInteractionTracker g = this.session.tracker;
        if (g != null) {
            g.onAdReward();
        }
        return Unit.a;
    }
}
