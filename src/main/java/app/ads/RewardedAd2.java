package app.ads;

import android.app.Activity;

import kotlin.Unit;

import adsdk.AdController;
import adsdk.ItemLoadState;
import adsdk.Platform11Sdk;
import adsdk.Platform26Sdk;
import adsdk.Platform4Sdk;
import adsdk.PlatformAd;
import adsdk.PlatformSdk;
import adsdk.PlatformSdks;
import adsdk.RewardedAdItem;
import adsdk.RewardedController;
import adsdk.ShowRewardedTask;
import admodel.AdSource;
import ads.AdState;
import adunits.AdUnit;
import adunits.RewardedUnit;
import async.AppScope;
import async.Launcher;
import dispatch.MainThread;
import app.docs2.ReportStats;

public final class RewardedAd2 extends BaseAd<RewardedUnit> {

  @Override
  public final void show(Activity activity, String tag, ReportStats.ReportListener stats) {
    if (getAdInfo() != null) {
      AdUnit adUnit = (RewardedUnit) this.adapter;
      AdEventListener rewardedListener = new AdEventListener((BaseAd) this, stats, tag);
      AdController controller = (RewardedController) adUnit.value;
      // When acquire returns null, nothing is reported to stats.
      RewardedAdItem rewarded = (RewardedAdItem) controller.acquire(rewardedListener);
      if (rewarded != null) {
        rewarded.listener = rewardedListener;
        AdSource source = rewarded.source;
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
        // Checks run in this order, and the first failure sets the code. -20008 becomes
        // PLATFORM_ERROR; -20009 to -20011 become NO_READY.
        if (sdk == null || !sdk.isInitialized()) {
          rewarded.notifyShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
        } else if (rewarded.loadState != ItemLoadState.OM_SUCCESS) {
          rewarded.notifyShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
        } else if (rewarded.isExpired()) {
          rewarded.notifyShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
        } else {
          PlatformAd platformAd = rewarded.platformAd;
          if (platformAd != null) {
            // The show runs as a task on the main-thread dispatcher.
            Launcher.launch(AppScope.INSTANCE, MainThread.dispatcher, 0, new ShowRewardedTask(rewarded, platformAd, activity, null), 2);
          } else {
            rewarded.notifyShowError(-20011, "ERROR_AD_SHOW_NULL");
            Unit unit = Unit.INSTANCE;
          }
        }
      }
      if (rewarded != null) {
        // The item leaves the pool whether the show was launched or failed.
        controller.pool.remove(rewarded);
      }
    } else {
      stats.onShowFailed(0, AdState.NO_READY, tag);
    }
  }

  public RewardedAd2() {
    super(2, "O100", new RewardedUnit());
  }
}
