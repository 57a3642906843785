/*
 * Coroutine body that passes a token to a one-argument function when it runs; LoginCallback
 * launches it on the main dispatcher.
 */
package app.docs2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class LoginTokenAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> callback;
    public final String token;

    public LoginTokenAction(Function1<? super String, Unit> function1, String str, Continuation<? super LoginTokenAction> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.token = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs a fresh copy made by create, so the instance handed to launch only
        // serves as a template holding callback and token.
        return ((LoginTokenAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; otherwise the body never suspends
        // and completes with Unit.
        ResultKt.throwOnFailure(obj);
        Function1<String, Unit> function1 = this.callback;
        // A null callback skips the call.
        if (function1 != null) {
            function1.invoke(this.token);
        }
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoginTokenAction(this.callback, this.token, (Continuation) continuation);
    }
}
