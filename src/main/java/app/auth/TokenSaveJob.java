package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mf.p_2;

import org.jetbrains.annotations.NotNull;

import coroutine.context.d_2;

import rf.a_2;

import sf.g_2;

import si.f0_2;

/**
 * Coroutine body that submits this token once a stored user token is available.
 */
public final class TokenSaveJob extends g_2 implements Function2 {
    public final String $token;

    public TokenSaveJob(String str, d_2<? super TokenSaveJob> continuation) {
        super(2, (d_2) continuation);
        this.$token = str;
    }

    @Override
    public final Object j(@NotNull Object obj) {
        a_2 coroutineState = a_2.COROUTINE_SUSPENDED;
        p_2.a(obj);
        // Keep the token for later when no callback could be run or scheduled
        if (!TokenStore.withToken(new TokenSaveCallback(this.$token))) {
            // TokenClearCallback submits this later and then clears the field.
            TokenStore.pendingToken = this.$token;
        }
        return Unit.a;
    }

    @Override
    @NotNull
    public final d_2<Unit> b(Object obj, @NotNull d_2<?> continuation) {
        return (d_2<Unit>) (d_2) new TokenSaveJob(this.$token, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // b copies $token into the new job, so the run invoked here submits the same token.
        return ((TokenSaveJob) (Object) b((f0_2) obj, (d_2) obj2)).j(Unit.a);
    }
}
