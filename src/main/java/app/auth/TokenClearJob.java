package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mf.p_2;

import org.jetbrains.annotations.NotNull;

import coroutine.context.d_2;

import rf.a_2;

import sf.g_2;

/**
 * Coroutine body that submits any pending token once a stored token exists or a guest login has
 * been started.
 */
public final class TokenClearJob extends g_2 implements Function2 {
    public TokenClearJob(d_2<? super TokenClearJob> continuation) {
        super(2, (d_2) continuation);
    }

    @Override
    public final Object j(@NotNull Object obj) {
        a_2 coroutineState = a_2.COROUTINE_SUSPENDED;
        p_2.a(obj);
        // The callback ignores the token it is handed and only flushes pendingToken.
        TokenStore.withToken(TokenClearCallback.INSTANCE);
        return Unit.a;
    }

    @Override
    @NotNull
    public final d_2<Unit> b(Object obj, @NotNull d_2<?> continuation) {
        return (d_2<Unit>) (d_2) new TokenClearJob((d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh job, so no state carries between runs.
        return new TokenClearJob((d_2) obj2).j(Unit.a);
    }
}
