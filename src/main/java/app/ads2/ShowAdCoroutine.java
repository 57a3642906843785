/*
 * Presents an ad for a session from within a coroutine, guarded by a timeout. Any earlier expiry
 * timer is cancelled, and a new Timer stored in the session runs ShowTimeoutTask after the
 * session's timeout. A false result from the adapter's showAd is reported at once as a show
 * failure.
 */
package app.ads2;

import android.app.Activity;

import java.util.Timer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that runs the actual ad presentation. Arms the
 * show-timeout timer, then forwards to the adapter's showAd(activity).
 */
public final class ShowAdCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final AdSession owner;
    public final AdNetworkAdapter adapter;
    public final Activity activity;

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        return ((ShowAdCoroutine) (Object) this.create(obj1, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        ResultKt.throwOnFailure(object);
        AdSession session = this.owner;
        // Any previous timer is cancelled before the new one replaces it in expiryTimer, where a
        // later cancelExpiry can reach it.
        session.cancelExpiry();
        Timer timer = new Timer();
        session.expiryTimer = timer;
        // The delay is session.showTimeout. If the show does not finish first, ShowTimeoutTask
        // fails it with -20013.
        timer.schedule(new ShowTimeoutTask(session), session.showTimeout);
        if (!this.adapter.showAd(this.activity)) {
            // -20012 ERROR_AD_SHOW_CALL is reported when the adapter cannot start the show, for
            // example when no ad is loaded.
            session.showFailed(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }

    public ShowAdCoroutine(AdSession owner, AdNetworkAdapter adapter, Activity activity, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object object, @NotNull Continuation<?> continuation) {
        AdNetworkAdapter adNetworkAdapter = this.adapter;
        Activity activity = this.activity;
        return (Continuation<Unit>) (Continuation) new ShowAdCoroutine(this.owner, adNetworkAdapter, activity, continuation);
    }
}
