/*
 * Shows an app-open ad through the same flow as the interstitial unit, but with an OpenAdSession
 * whose adapter field supplies the network ad. A readiness check through getAdInfo comes first,
 * then adapter selection by request type. Ordered validity checks follow, then a main-dispatcher
 * coroutine for the show, and finally removal of the acquired session from the pool.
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
import app.ads2.OpenAdSession;
import app.ads2.ShowAdCoroutine;
import app.holder.OpenAdPoolHolder;
import app.holder.ValueHolder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.docs2.ReportStats;

public final class OpenAd extends BaseAd<OpenAdPoolHolder> {

  @Override
  public final void show(Activity activity, String tag, ReportStats.ReportListener stats) {
    // Without a ready session, the stats listener gets NO_READY with code 0 at once.
    if (getAdInfo() != null) {
      ValueHolder adUnit = this.adapter;
      AdEventListener rewardedListener = new AdEventListener((BaseAd) this, stats, tag);
      AdPool controller = adUnit.value;
      OpenAdSession rewarded = (OpenAdSession) controller.acquire(rewardedListener);
      if (rewarded != null) {
        rewarded.listener = rewardedListener;
        AdInfo source = rewarded.request;
        AdWrapper sdk;
        if (source != null) {
          int platform = source.type;
          // Uses the same mapping as interstitials: 4, 11 and 26 pick shared, lazily created
          // adapters in AdSdkState. Other types leave none and fail with -20008.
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
        // The first failing check wins. Only -20008 maps to PLATFORM_ERROR in toLoadState; the
        // later codes map to NO_READY.
        if (sdk == null || !sdk.isInitialized()) {
          rewarded.notifyShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
        } else if (rewarded.state != OmState.OM_SUCCESS) {
          rewarded.notifyShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
        } else if (rewarded.isExpired()) {
          rewarded.notifyShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
        } else {
          AdNetworkAdapter platformAd = rewarded.adapter;
          if (platformAd != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowAdCoroutine(rewarded, platformAd, activity, null));
          } else {
            rewarded.notifyShowError(-20011, "ERROR_AD_SHOW_NULL");
          }
        }
      }
      if (rewarded != null) {
        // Removal does not wait for the coroutine, so it happens whether the show was launched or
        // rejected.
        controller.pool.remove(rewarded);
      }
    } else {
      stats.onShowFailed(0, AdState.NO_READY, tag);
    }
  }

  public OpenAd() {
    // Type 2, plus a fixed unit id string.
    super(2, "O100", new OpenAdPoolHolder());
  }
}
