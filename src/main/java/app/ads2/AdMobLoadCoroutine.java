/*
 * Runs one native ad load through the Google Mobile Ads AdLoader as the body of a Kotlin suspend
 * lambda. It builds native options with muted video, attaches a load listener and an event
 * listener that are both bound to the AdmobNativeLoader, adds the loader's priceText as a network
 * extra when it is not empty, and starts the request. Success and ad events arrive later through
 * NativeAdLoadedListener and AdMobLoadListener. Only an exception thrown while this body runs is
 * reported here, as load failure -10007.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class AdMobLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String adUnitId;
    public final AdmobNativeLoader loader;
    public final Context context;

    public AdMobLoadCoroutine(String adUnitId, Context context, AdmobNativeLoader admobNativeLoader, Continuation continuation) {
        super(2, continuation);
        this.adUnitId = adUnitId;
        this.context = context;
        this.loader = admobNativeLoader;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Each coroutine start gets a fresh instance with the same captured arguments; the scope
        // argument is ignored.
        return (Continuation<Unit>) (Continuation) new AdMobLoadCoroutine(this.adUnitId, this.context, this.loader, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // The coroutine builder calls this entry: it creates the instance and runs its body once
        // with Unit, and Unit comes back because the body never suspends.
        return ((AdMobLoadCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows when the continuation was resumed with a failure, before any ad work starts.
        ResultKt.throwOnFailure(result);
        try {
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            AdLoader.Builder builder = new AdLoader.Builder(this.context, this.adUnitId);
            builder.forNativeAd(new NativeAdLoadedListener(this.loader, this.adUnitId)).withAdListener(new AdMobLoadListener(this.loader, this.adUnitId)).withNativeAdOptions(adOptions);
            String requestData = this.loader.priceText;
            Bundle bundle = new Bundle();
            // An empty priceText adds no "rusd" key, so the extras bundle attached below is sent
            // empty.
            if (requestData.length() > 0) {
                bundle.putString("rusd", requestData);
            }
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            AdLoader adLoader = builder.build();
            adLoader.loadAd(request);
        } catch (Throwable e) {
            // A throw from any builder or from loadAd becomes this single failure callback instead
            // of escaping the coroutine.
            this.loader.notifyLoadFailed(-10007, "ERROR_LOAD_EXCEPTION");
        }
        return Unit.INSTANCE;
    }
}
