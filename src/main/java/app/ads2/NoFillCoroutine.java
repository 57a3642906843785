/*
 * Coroutine body that reports a failed load to an AdLoaderCore's listener. invoke makes a new
 * instance for the continuation through b and runs its j step with Unit. j reads the listener at
 * run time and, if one is set, calls fail with AdStatus.OM_FAILED and AdError code -10006,
 * "ERROR_LOAD_WATERFALL_NONE"; with no listener the failure is dropped.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.adcallback.AdLoadListener;
import app.aderror.AdError;
import app.admodel.AdStatus;

import org.jetbrains.annotations.NotNull;

public final class NoFillCoroutine extends sf.g_2 implements Function2 {

    public final AdLoaderCore manager;

    public NoFillCoroutine(AdLoaderCore adLoaderCore, qf.d_2 continuation) {
        super(2, continuation);
        this.manager = adLoaderCore;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NoFillCoroutine) (Object) b(scope, (qf.d_2) continuation)).j(Unit.a);
    }

    @Override
    @NotNull
    public final qf.d_2<Unit> b(Object obj, @NotNull qf.d_2<?> continuation) {
        return (qf.d_2<Unit>) (qf.d_2) new NoFillCoroutine(this.manager, continuation);
    }

    @Override
    public final Object j(@NotNull Object result) {
        mf.p_2.a(result);
        AdLoadListener listener = this.manager.listener;
        if (listener != null) {
            listener.fail(AdStatus.OM_FAILED, new AdError(-10006, "ERROR_LOAD_WATERFALL_NONE"));
        }
        return Unit.a;
    }
}
