/*
 * Loads a rewarded video ad through AnyThink and reports failures to its AdNetworkAdapter base.
 * loadAd creates the ad object once, for the placement given on that first call, and attaches a
 * RewardVideoCallback that forwards events back to this holder. Whenever the new or existing ad is
 * not ready, the placement is removed from the shared initializer's loadingKeys before load is
 * called. release detaches the listener and drops the ad, so the next loadAd creates a fresh one.
 */
package app.ads2;

import android.content.Context;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import core.AppContextProvider;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class RewardVideoAdHolder extends AdNetworkAdapter {

    public ATRewardVideoAd rewardAd;
    public String placementId = "";

    public RewardVideoAdHolder(@NotNull AdEventBridgeQ bridge) {
        super(bridge);
    }

    @Override
    public final void loadAd(@NotNull String placementId, @NotNull HashMap localExtra) {
        this.placementId = placementId;
        Context context = AppContextProvider.getContext();
        Unit loaded;
        if (context != null) {
            ATRewardVideoAd currentAd = this.rewardAd;
            // First call: the ad is built with this call's placement id. Later calls keep that ad,
            // even if a different id is passed.
            if (currentAd == null) {
                this.rewardAd = new ATRewardVideoAd(context, this.placementId);
                if (!this.rewardAd.isAdReady()) {
                    // The shared initializer is created on first use so the key can be removed.
                    if (AdSdkState.anyThinkAdapter == null) {
                        AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                    }
                    AnyThinkInitializer initializer = AdSdkState.anyThinkAdapter;
                    if (initializer instanceof AnyThinkInitializer) {
                        String key = this.placementId;
                        initializer.loadingKeys.remove(key);
                    }
                }

                ATRewardVideoAd newAd = this.rewardAd;
                if (newAd != null) {
                    // The listener is attached only when the ad is created. Reused ads keep the
                    // one set earlier.
                    newAd.setAdListener(new RewardVideoCallback(placementId, this));
                }
            } else if (!currentAd.isAdReady()) {
                if (AdSdkState.anyThinkAdapter == null) {
                    AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                }
                AnyThinkInitializer initializer = AdSdkState.anyThinkAdapter;
                if (initializer instanceof AnyThinkInitializer) {
                    String key = this.placementId;
                    initializer.loadingKeys.remove(key);
                }
            }

            ATRewardVideoAd loadTarget = this.rewardAd;
            if (loadTarget != null) {
                loadTarget.load();
                loaded = Unit.INSTANCE;
            } else {
                loaded = null;
            }
        } else {
            loaded = null;
        }

        // Reached only when there was no context, reported as -10008.
        if (loaded == null) {
            this.fail(-10008, "ERROR_LOAD_NULL");
        }

    }

    @Override
    public final void release() {
        // Only the listener is cleared here. Nulling the field makes the next loadAd build a new
        // ad object.
        ATRewardVideoAd currentAd = this.rewardAd;
        if (currentAd != null) {
            currentAd.setAdListener(null);
        }

        this.rewardAd = null;
    }
}
