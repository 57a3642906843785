/*
 * Translates AnyThink rewarded video events into calls on a RewardVideoAdHolder. Load, click,
 * start and close map directly to the holder's notify methods. A play start also sends price info
 * built by AdPriceMapper. Both failure callbacks turn the SDK error into an integer code and a
 * description. A load failure goes through holder.fail, while a play failure goes only to the
 * holder's errorCallback.
 */
package app.ads2;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards reward video events to the holder. Reward and play end are ignored here.
 */
public final class RewardVideoCallback implements ATRewardVideoListener {

    public final RewardVideoAdHolder holder;
    /**
     * Stored but not read by any handler here.
     */
    public final String placementId;

    public RewardVideoCallback(String str, RewardVideoAdHolder rewardVideoAdHolder) {
        this.placementId = str;
        this.holder = rewardVideoAdHolder;
    }

    @Override
    public final void onReward(@NotNull ATAdInfo aTAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        this.holder.notifyLoaded();
    }

    @Override
    public final void onRewardedVideoAdPlayClicked(@NotNull ATAdInfo aTAdInfo) {
        this.holder.notifyClicked();
    }

    @Override
    public final void onRewardedVideoAdPlayEnd(@NotNull ATAdInfo aTAdInfo) {
    }

    @Override
    public final void onRewardedVideoAdPlayStart(@NotNull ATAdInfo aTAdInfo) {
        // Start is reported before the price info taken from the same ad info.
        this.holder.notifyStarted();
        this.holder.notifyInfo(AdPriceMapper.fromAdInfo(aTAdInfo));
    }

    @Override
    public final void onRewardedVideoAdClosed(@NotNull ATAdInfo aTAdInfo) {
        this.holder.notifyDismissed();
    }

    @Override
    public final void onRewardedVideoAdFailed(AdError adError) {
        int i;
        String str;
        if (adError != null) {
            // The SDK gives the code as a string. "4001" becomes 4001, while null, "abc" or a null
            // error all fall back to 100.
            try {
                String code = adError.getCode();
                i = code != null ? Integer.parseInt(code) : 100;
            } catch (Exception ignored) {
                i = 100;
            }
        } else {
            i = 100;
        }
        if (adError != null) {
            str = adError.getDesc();
        } else {
            str = null;
        }
        // The description is null when the error itself is null.
        this.holder.fail(i, str);
    }

    @Override
    public final void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo aTAdInfo) {
        int i;
        String str;
        if (adError != null) {
            try {
                String code = adError.getCode();
                i = code != null ? Integer.parseInt(code) : 100;
            } catch (Exception ignored) {
                i = 100;
            }
        } else {
            i = 100;
        }
        if (adError != null) {
            str = adError.getDesc();
        } else {
            str = null;
        }
        // A play failure bypasses fail and is dropped when no errorCallback is set.
        AdCallback errorCallback = this.holder.errorCallback;
        if (errorCallback != null) {
            errorCallback.onError(i, str);
        }
    }
}
