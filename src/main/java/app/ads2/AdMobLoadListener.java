/*
 * Relays Google Mobile Ads callbacks to the owning AdmobNativeLoader as click, close, impression
 * and load-failure notifications. The loaded flag is set only by onAdClicked. It stops a following
 * onAdOpened from reporting the same click a second time.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class AdMobLoadListener extends AdListener {
    /**
     * Set by onAdClicked and cleared by close, impression and open, so it marks a click that has
     * not yet been paired with an open.
     */
    public boolean loaded;
    public final String adUnitId;
    public final AdmobNativeLoader owner;

    public AdMobLoadListener(AdmobNativeLoader owner, String adUnitId) {
        this.adUnitId = adUnitId;
        this.owner = owner;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClicked() {
        super.onAdClicked();
        this.loaded = true;
        this.owner.notifyClicked();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        super.onAdClosed();
        this.loaded = false;
        this.owner.notifyClosed();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdImpression() {
        super.onAdImpression();
        this.loaded = false;
        this.owner.notifyImpression();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdOpened() {
        super.onAdOpened();
        // An open counts as a click unless onAdClicked already reported it.
        if (!this.loaded) {
            this.owner.notifyClicked();
        }
        this.loaded = false;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // A load failure with a recorded price above 1e-9 is first counted as a loss for this ad
        // unit, then passed on. A priceValue of 0.0 records no loss.
        if (this.owner.priceValue > 1.0E-9d) {
            MetricStore.INSTANCE.addLoss(this.owner.priceValue, this.adUnitId);
        }
        this.owner.notifyLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
    }
}
