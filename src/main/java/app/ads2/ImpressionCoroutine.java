/*
 * Coroutine body that tells an AdLoaderCore's listener an impression happened. invoke creates a
 * new instance for the continuation through b and runs its j step with Unit. j reads core.listener
 * at the moment it runs, so a listener set or cleared after launch is honoured, calls onImpression
 * if it is non-null, and returns Unit.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.adcallback.AdLoadListener;

import org.jetbrains.annotations.NotNull;

public final class ImpressionCoroutine extends sf.g_2 implements Function2 {

    public final AdLoaderCore core;

    public ImpressionCoroutine(AdLoaderCore adLoaderCore, qf.d_2 continuation) {
        super(2, continuation);
        this.core = adLoaderCore;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImpressionCoroutine) (Object) b(scope, (qf.d_2) continuation)).j(Unit.a);
    }

    @Override
    @NotNull
    public final qf.d_2<Unit> b(Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new ImpressionCoroutine(this.core, continuation);
    }

    @Override
    public final Object j(@NotNull Object result) {
        mf.p_2.a(result);
        AdLoadListener listener = this.core.listener;
        if (listener != null) {
            listener.onImpression();
        }
        return Unit.a;
    }
}
