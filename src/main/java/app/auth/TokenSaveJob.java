package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that submits this token once a stored user token is available.
 */
public final class TokenSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $token;

    public TokenSaveJob(String str, Continuation<? super TokenSaveJob> continuation) {
        super(2, (Continuation) continuation);
        this.$token = str;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        ResultKt.throwOnFailure(obj);
        // Keep the token for later when no callback could be run or scheduled
        if (!TokenStore.withToken(new TokenSaveCallback(this.$token))) {
            // TokenClearCallback submits this later and then clears the field.
            TokenStore.pendingToken = this.$token;
        }
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TokenSaveJob(this.$token, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies $token into the new job, so the run invoked here submits the same token.
        return ((TokenSaveJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
