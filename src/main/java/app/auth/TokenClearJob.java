/*
 * Coroutine body with no captured state that hands TokenClearCallback to TokenStore.withToken and
 * ignores whether a callback ran or a guest login was queued. invokeSuspend first rethrows a
 * failed resume result, so nothing is attempted after a failure. create builds a fresh job on the
 * given continuation, and invoke(scope, continuation) builds one and runs its body at once with
 * Unit.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TokenClearJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public TokenClearJob(Continuation<? super TokenClearJob> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        ResultKt.throwOnFailure(obj);
        TokenStore.withToken(TokenClearCallback.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TokenClearJob((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new TokenClearJob((Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }
}
