/*
 * Receives AnyThink interstitial events for one placement and translates them into calls on the
 * owning AnyThinkInterstitialLoader. Load and show errors carry the SDK's string code parsed to an
 * int, and show starts also pass a PriceInfo built from the ad info. Video start and end events
 * are ignored.
 */
package app.ads2;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

import org.jetbrains.annotations.NotNull;

public final class InterstitialListener implements ATInterstitialListener {
    public final String placementId;
    public final AnyThinkInterstitialLoader owner;

    public InterstitialListener(String placementId, AnyThinkInterstitialLoader loader) {
        this.placementId = placementId;
        owner = loader;
    }

    @Override
    public void onInterstitialAdLoadFail(AdError anyThinkAdError) {
        int code;
        // A missing error, a missing code or a non-numeric code all become 100. For example,
        // "2001" gives 2001 and "abc" gives 100.
        try {
            code = anyThinkAdError != null && anyThinkAdError.getCode() != null
                    ? Integer.parseInt(anyThinkAdError.getCode())
                    : 100;
        } catch (Exception ignored) {
            code = 100;
        }
        String desc = anyThinkAdError != null ? anyThinkAdError.getDesc() : null;
        owner.fail(code, desc);
    }

    @Override
    public void onInterstitialAdLoaded() {
        owner.notifyLoaded();
    }

    @Override
    public void onInterstitialAdShow(@NotNull ATAdInfo atAdInfo) {
        // The start notice goes out before the price info.
        owner.notifyStarted();
        owner.notifyInfo(AdPriceMapper.fromAdInfo(atAdInfo));
    }

    @Override
    public void onInterstitialAdVideoError(AdError anyThinkAdError) {
        int code;
        try {
            code = anyThinkAdError != null && anyThinkAdError.getCode() != null
                    ? Integer.parseInt(anyThinkAdError.getCode())
                    : 100;
        } catch (Exception ignored) {
            code = 100;
        }
        String desc = anyThinkAdError != null ? anyThinkAdError.getDesc() : null;
        // Video errors go straight to the owner's AdCallback, when one is set, rather than through
        // an owner method as the other events do.
        AdCallback adCallback = owner.listener;
        if (adCallback != null) {
            adCallback.onShowFailed(code, desc);
        }
    }

    @Override
    public void onInterstitialAdClicked(@NotNull ATAdInfo atAdInfo) {
        owner.notifyClicked();
    }

    @Override
    public void onInterstitialAdClose(@NotNull ATAdInfo atAdInfo) {
        owner.notifyDismissed();
    }

    @Override
    public void onInterstitialAdVideoEnd(@NotNull ATAdInfo atAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoStart(@NotNull ATAdInfo atAdInfo) {
    }
}
