/*
 * Shows an interstitial from this unit's pool. After a readiness check through getAdInfo, it
 * acquires a session and picks the platform adapter from the session's request type. It then runs
 * the show in a main-dispatcher coroutine. A rejected session is reported through its
 * notifyShowError, and any acquired session is then removed from the pool.
 */
package app.ads;

import android.app.Activity;

import admodel.AdInfo;
import ads.AdState;
import app.ads2.AdNetworkAdapter;
import app.ads2.AdPool;
import app.ads2.AdSdkState;
import app.ads2.AdWrapper;
import app.ads2.AnyThinkInitializer;
import app.ads2.FacebookBiddingAdapter;
import app.ads2.NoOpAdapter;
import app.ads2.OmState;
import app.ads2.InterstitialSession;
import app.ads2.ShowAdCoroutine;
import app.holder.InterstitialPoolHolder;
import app.holder.ValueHolder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.docs2.ReportStats;

public final class InterstitialAd2 extends BaseAd<InterstitialPoolHolder> {

  @Override
  public final void show(Activity activity, String tag, ReportStats.ReportListener onStatsReportListener) {
    // With no ready session, the listener is told NO_READY with code 0 and nothing is acquired.
    if (getAdInfo() != null) {
      ValueHolder adUnit = this.adapter;
      // The tag becomes the id echoed on callback events.
      AdEventListener interstitialListener = new AdEventListener((BaseAd) this, onStatsReportListener, tag);
      AdPool controller = adUnit.value;
      InterstitialSession interstitial = (InterstitialSession) controller.acquire(interstitialListener);
      if (interstitial != null) {
        interstitial.listener = interstitialListener;
        AdInfo source = interstitial.request;
        AdWrapper sdk;
        if (source != null) {
          int platform = source.type;
          // Types 4, 11 and 26 select the NoOp, Facebook bidding and AnyThink adapters, each
          // created on first use and kept in AdSdkState. Any other type, or no request, leaves no
          // adapter.
          if (platform == 4) {
            if (AdSdkState.noOpAdapter == null) {
              AdSdkState.noOpAdapter = new NoOpAdapter();
            }
            sdk = AdSdkState.noOpAdapter;
          } else if (platform == 11) {
            if (AdSdkState.facebookAdapter == null) {
              AdSdkState.facebookAdapter = new FacebookBiddingAdapter();
            }
            sdk = AdSdkState.facebookAdapter;
          } else if (platform == 26) {
            if (AdSdkState.anyThinkAdapter == null) {
              AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
            }
            sdk = AdSdkState.anyThinkAdapter;
          } else {
            sdk = null;
          }
        } else {
          sdk = null;
        }
        // The checks run in order, so an uninitialised SDK is reported before a missing load,
        // expiry or missing loader. In toLoadState, -20008 gives PLATFORM_ERROR, while the other
        // three codes give NO_READY.
        if (sdk == null || !sdk.isInitialized()) {
          interstitial.notifyShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
        } else if (interstitial.state != OmState.OM_SUCCESS) {
          interstitial.notifyShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
        } else if (interstitial.isExpired()) {
          interstitial.notifyShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
        } else {
          AdNetworkAdapter platformAd = interstitial.loader;
          if (platformAd != null) {
            // launch does not wait for the show, which runs on the main dispatcher.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowAdCoroutine(interstitial, platformAd, activity, null));
          } else {
            interstitial.notifyShowError(-20011, "ERROR_AD_SHOW_NULL");
          }
        }
      }
      if (interstitial != null) {
        // Removal happens right after the launch, whether the show was launched or rejected.
        controller.pool.remove(interstitial);
      }
    } else {
      onStatsReportListener.onShowFailed(0, AdState.NO_READY, tag);
    }
  }

  public InterstitialAd2() {
    // Type 3, plus the string used as this unit's adUnitId.
    super(3, "I110", new InterstitialPoolHolder());
  }
}
