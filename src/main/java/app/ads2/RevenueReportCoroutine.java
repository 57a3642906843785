/*
 * Hands one PriceInfo amount, together with the session request, to the session's tracker from
 * within a coroutine that completes in a single step with no suspension.
 */
package app.ads2;

import app.tracking.AdEventListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/** Passes a paid-event revenue amount to the session's event listener. */
public final class RevenueReportCoroutine
extends SuspendLambda
implements Function2 {

    public final AdSession owner;
    public final PriceInfo revenueInfo;

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Runs a fresh copy bound to the given continuation immediately with Unit.
        return ((RevenueReportCoroutine) this.create(obj1, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        ResultKt.throwOnFailure(object);
        AdSession session = this.owner;
        AdEventListener tracker = session.tracker;
        // With no tracker set the amount is dropped; only the amount field of the price info is
        // reported.
        if (tracker != null) {
            double amount = this.revenueInfo.amount;
            tracker.reportRevenue(session.request, amount);
        }
        return Unit.INSTANCE;
    }

    public RevenueReportCoroutine(AdSession session, PriceInfo priceInfo, Continuation continuation) {
        super(2, continuation);
        this.owner = session;
        this.revenueInfo = priceInfo;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object object, @NotNull Continuation<?> continuation) {
        // The copy reuses the same session and price info.
        return (Continuation<Unit>) (Continuation) new RevenueReportCoroutine(this.owner, this.revenueInfo, continuation);
    }
}
