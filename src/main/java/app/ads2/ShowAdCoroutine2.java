/*
 * A suspend block that shows an open ad. It arms a show timeout on the session, then asks the
 * network adapter to show in the given activity, and reports error -20012 when the adapter
 * declines.
 */
package app.ads2;

import android.app.Activity;

import java.util.Timer;

import coroutine.context.Continuation2;
import intrinsics.CoroutineState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import result.ResultKt;
import scope.CoroutineScope;
import suspending.SuspendLambda;

public final class ShowAdCoroutine2 extends SuspendLambda implements Function2 {
    public final OpenAdSession adapter;
    public final AdNetworkAdapter handler;
    public final Activity activity;

    public ShowAdCoroutine2(OpenAdSession session, AdNetworkAdapter handler,
            Activity activity, Continuation2 continuation) {
        super(2, continuation);
        adapter = session;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    @NotNull
    public final Continuation2 create(Object obj, @NotNull Continuation2 continuation) {
        return new ShowAdCoroutine2(adapter, handler, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((ShowAdCoroutine2) create((CoroutineScope) obj, (Continuation2) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AdSession session = adapter;
        // The timer is armed before showAd is called, so it runs whether or not the show goes
        // through; the -20012 path leaves it scheduled.
        session.cancelExpiry();
        session.expiryTimer = new Timer();
        // ShowTimeoutTask receives the session and fires once, after showTimeout.
        session.expiryTimer.schedule(new ShowTimeoutTask(session), session.showTimeout);
        if (!handler.showAd(activity)) {
            session.reportError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
