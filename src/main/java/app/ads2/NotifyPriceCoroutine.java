/*
 * A two-argument suspend block that reports a price for a session, passing the session's request
 * and the given price to the session's AdEventListener. It finishes in one pass and never
 * suspends.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import adevents.AdEventListener;
import coroutine.context.Continuation2;
import intrinsics.CoroutineState;
import org.jetbrains.annotations.NotNull;
import result.ResultKt;
import scope.CoroutineScope;
import suspending.SuspendLambda;

public final class NotifyPriceCoroutine extends SuspendLambda implements Function2 {
    public final double price;
    public final AdSession adapter;

    public NotifyPriceCoroutine(AdSession session, double d, Continuation2 continuation) {
        super(2, continuation);
        adapter = session;
        price = d;
    }

    @Override
    @NotNull
    public final Continuation2 create(Object obj, @NotNull Continuation2 continuation) {
        return new NotifyPriceCoroutine(adapter, price, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        // Each call builds a fresh instance bound to the new continuation and runs its body with
        // Unit.
        return ((NotifyPriceCoroutine) create((CoroutineScope) obj, (Continuation2) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any reporting.
        ResultKt.throwOnFailure(obj);
        AdEventListener tracker = adapter.tracker;
        if (tracker != null) {
            tracker.onPrice(adapter.request, price);
        }
        return Unit.INSTANCE;
    }
}
