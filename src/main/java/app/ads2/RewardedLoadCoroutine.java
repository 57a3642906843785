/*
 * Runs once on the main dispatcher to start an AdMob rewarded load for an adapter. invokeSuspend
 * never suspends: it builds the request, passes RewardedLoadCallback to RewardedAd.load and
 * returns, leaving the outcome to that callback.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that builds the AdMob request for the rewarded ad
 * and starts loading it through RewardedLoadCallback. */
public final class RewardedLoadCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {

    public final String adUnitId;
    public final RewardedAdAdapter adapter;
    public final Context context;

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Builds a fresh copy for the given continuation and runs it right away with Unit.
        return ((RewardedLoadCoroutine) (Object) this.create(obj1, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        RewardedAdAdapter adAdapter = this.adapter;
        // A failed resume result is rethrown here, before the request is built.
        ResultKt.throwOnFailure(object);
        try {
            String bidText = adAdapter.bidText;
            Bundle bundle = new Bundle();
            // The adapter's bid text is added to the AdMob extras only when non-empty.
            if (bidText.length() > 0) {
                bundle.putString("rusd", bidText);
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
            Context context = this.context;
            String adUnitId = this.adUnitId;
            RewardedLoadCallback adLoadCallback = new RewardedLoadCallback(adAdapter, adUnitId);
            RewardedAd.load(context, adUnitId, adRequest, adLoadCallback);
        } catch (Throwable th) {
            // Any exception from building or starting the load becomes -10007 ERROR_LOAD_EXCEPTION
            // on the adapter.
            adAdapter.notifyError(-10007, "ERROR_LOAD_EXCEPTION");
        }
        return Unit.INSTANCE;
    }

    public RewardedLoadCoroutine(String adUnitId, RewardedAdAdapter adapter, Context context, Continuation continuation) {
        super(2, continuation);
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object object, @NotNull Continuation<?> continuation) {
        // The copy keeps the ad unit, adapter and context; only the continuation is new.
        RewardedAdAdapter adAdapter = this.adapter;
        Context context = this.context;
        return (Continuation<Unit>) (Continuation) new RewardedLoadCoroutine(this.adUnitId, adAdapter, context, continuation);
    }
}
