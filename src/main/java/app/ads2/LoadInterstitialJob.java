/*
 * Runs as a coroutine body. create copies the captured ad unit id, adapter and context into a new
 * instance bound to the continuation. invokeSuspend then starts the AdMob load without suspending,
 * so the body finishes in a single step. The outcome reaches the AdmobInterstitial adapter later,
 * through the callback's notifyLoaded or notifyError.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that builds the AdMob request for an interstitial (with the floor as "rusd") and
 * loads it into the adapter.
 */
public final class LoadInterstitialJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String adUnitId;
    public final AdmobInterstitial adapter;
    public final Context context;

    public LoadInterstitialJob(String adUnitId, AdmobInterstitial adapter, Context context, Continuation continuation) {
        super(2, continuation);
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs a fresh instance from create, so one launched job never shares its
        // continuation with another.
        return ((LoadInterstitialJob) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadInterstitialJob(adUnitId, adapter, context, continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // If the coroutine was resumed with a failure, this rethrows it before any request is
        // built.
        ResultKt.throwOnFailure(result);
        final AdmobInterstitial admob = this.adapter;
        try {
            Bundle bundle = new Bundle();
            // An empty revenueText leaves the bundle empty, so AdMob loads with no floor.
            if (admob.revenueText.length() > 0) {
                bundle.putString("rusd", admob.revenueText);
            }
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            InterstitialAd.load(context, adUnitId, request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
                    // The ad is stored before notifyLoaded runs, so the show side finds it once
                    // the session is cached.
                    admob.interstitial = interstitialAd;
                    admob.notifyLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError error) {
                    // a failed load at a floor counts against that floor
                    if (admob.revenue > 1.0E-9) {
                        MetricStore.INSTANCE.addLoss(admob.revenue, adUnitId);
                    }
                    admob.notifyError(error.getCode(), error.getMessage());
                }
            });
        } catch (Throwable th) {
            // An exception while building or starting the request is reported as -10007 and does
            // not escape the coroutine.
            admob.notifyError(-10007, "ERROR_LOAD_EXCEPTION");
        }
        // The load result does not come back as this return value; it arrives later through the
        // callback.
        return Unit.INSTANCE;
    }
}
