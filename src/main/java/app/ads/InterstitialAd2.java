package app.ads;

import android.app.Activity;

import kotlin.Unit;

import adsdk.AdController;
import adsdk.InterstitialAdItem;
import adsdk.InterstitialController;
import adsdk.ItemLoadState;
import adsdk.Platform11Sdk;
import adsdk.Platform26Sdk;
import adsdk.Platform4Sdk;
import adsdk.PlatformAd;
import adsdk.PlatformSdk;
import adsdk.PlatformSdks;
import adsdk.ShowInterstitialTask;
import admodel.AdSource;
import ads.AdState;
import adunits.AdUnit;
import adunits.InterstitialUnit;
import async.AppScope;
import async.Launcher;
import dispatch.MainThread;
import app.docs2.ReportStats;

public final class InterstitialAd2 extends BaseAd<InterstitialUnit> {

  @Override
  public final void show(Activity activity, String tag, ReportStats.ReportListener onStatsReportListener) {
    if (getAdInfo() != null) {
      AdUnit adUnit = (InterstitialUnit) this.adapter;
      AdEventListener interstitialListener = new AdEventListener((BaseAd) this, onStatsReportListener, tag);
      AdController controller = (InterstitialController) adUnit.value;
      // When acquire returns null, nothing is reported to the listener.
      InterstitialAdItem interstitial = (InterstitialAdItem) controller.acquire(interstitialListener);
      if (interstitial != null) {
        interstitial.listener = interstitialListener;
        AdSource source = interstitial.source;
        PlatformSdk sdk;
        // Only platforms 4, 11 and 26 have an SDK, and each is created on first use. Any other or
        // missing source counts as not initialized.
        if (source != null) {
          int platform = source.platform;
          if (platform == 4) {
            if (PlatformSdks.platform4 == null) {
              PlatformSdks.platform4 = new Platform4Sdk();
            }
            sdk = PlatformSdks.platform4;
          } else if (platform == 11) {
            if (PlatformSdks.platform11 == null) {
              PlatformSdks.platform11 = new Platform11Sdk();
            }
            sdk = PlatformSdks.platform11;
          } else if (platform == 26) {
            if (PlatformSdks.platform26 == null) {
              PlatformSdks.platform26 = new Platform26Sdk();
            }
            sdk = PlatformSdks.platform26;
          } else {
            sdk = null;
          }
        } else {
          sdk = null;
        }
        // Checks run in this order, and the first failure sets the code. toLoadState maps -20009
        // to -20011 to NO_READY, but -20008 becomes PLATFORM_ERROR.
        if (sdk == null || !sdk.isInitialized()) {
          interstitial.notifyShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
        } else if (interstitial.loadState != ItemLoadState.OM_SUCCESS) {
          interstitial.notifyShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
        } else if (interstitial.isExpired()) {
          interstitial.notifyShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
        } else {
          PlatformAd platformAd = interstitial.platformAd;
          if (platformAd != null) {
            // The show runs as a task on the main-thread dispatcher.
            Launcher.launch(AppScope.INSTANCE, MainThread.dispatcher, 0, new ShowInterstitialTask(interstitial, platformAd, activity, null), 2);
          } else {
            interstitial.notifyShowError(-20011, "ERROR_AD_SHOW_NULL");
            Unit unit = Unit.INSTANCE;
          }
        }
      }
      if (interstitial != null) {
        // The item leaves the pool whether the show was launched or failed.
        controller.pool.remove(interstitial);
      }
    } else {
      onStatsReportListener.onShowFailed(0, AdState.NO_READY, tag);
    }
  }

  public InterstitialAd2() {
    super(3, "I110", new InterstitialUnit());
  }
}
