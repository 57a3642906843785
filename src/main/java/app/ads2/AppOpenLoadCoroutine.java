/*
 * Runs once on the main dispatcher to start the AdMob app-open load for an adapter. It has no
 * suspension point: invokeSuspend builds the request, hands AppOpenLoadCallback to AppOpenAd.load
 * and completes, while the result arrives later through that callback.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that builds the AdMob request for the app-open ad
 * and starts loading it through AppOpenLoadCallback. */
public final class AppOpenLoadCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final String adUnitId;
    public final AppOpenAdAdapter adapter;
    public final Context context;

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates a fresh copy bound to the given continuation and runs it immediately with Unit.
        return ((AppOpenLoadCoroutine) (Object) this.create(obj1, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        AppOpenAdAdapter adAdapter = this.adapter;
        // Rethrows if the coroutine was resumed with a failure, before any loading starts.
        ResultKt.throwOnFailure(object);
        try {
            String bidPercentText = adAdapter.bidPercentText;
            Bundle bundle = new Bundle();
            // The bid text goes into the AdMob extras bundle only when non-empty; otherwise the
            // bundle is sent empty.
            if (bidPercentText.length() > 0) {
                bundle.putString("rusd", bidPercentText);
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
            Context context = this.context;
            String adUnitId = this.adUnitId;
            AppOpenLoadCallback adLoadCallback = new AppOpenLoadCallback(adAdapter, adUnitId);
            AppOpenAd.load(context, adUnitId, adRequest, adLoadCallback);
        } catch (Throwable th) {
            adAdapter.notifyError(-10007, "ERROR_LOAD_EXCEPTION");
        }
        return Unit.INSTANCE;
    }

    public AppOpenLoadCoroutine(String adUnitId, AppOpenAdAdapter adapter, Context context, Continuation continuation) {
        super(2, continuation);
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object object, @NotNull Continuation<?> continuation) {
        // The copy keeps the same ad unit, adapter and context; only the continuation differs.
        AppOpenAdAdapter adAdapter = this.adapter;
        Context context = this.context;
        return (Continuation<Unit>) (Continuation) new AppOpenLoadCoroutine(this.adUnitId, adAdapter, context, continuation);
    }
}
