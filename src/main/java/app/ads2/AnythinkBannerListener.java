/*
 * Adapts the banner SDK's listener to a BannerAdHolder, turning load, click, close, show and
 * auto-refresh events into the holder's notify calls. Show and auto-refresh both report an
 * impression first. Each then reports price info that AdPriceMapper builds from the SDK's ad info.
 * Download-confirm, deeplink and auto-refresh-failure events are ignored.
 */
package app.ads2;

import android.content.Context;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

import org.jetbrains.annotations.NotNull;

public final class AnythinkBannerListener implements ATBannerExListener {
    public final BannerAdHolder forwarder;
    public final String placementId;

    public AnythinkBannerListener(String placementId, BannerAdHolder forwarder) {
        this.placementId = placementId;
        this.forwarder = forwarder;
    }

    @Override
    public final void onDownloadConfirm(@NotNull Context context, @NotNull ATAdInfo adInfo, @NotNull ATNetworkConfirmInfo adConfirm) {
    }

    @Override
    public final void onDeeplinkCallback(boolean success, @NotNull ATAdInfo adInfo, boolean result) {
    }

    @Override
    public final void onBannerLoaded() {
        forwarder.notifyLoaded();
    }

    @Override
    public final void onBannerFailed(AdError adError) {
        // The error code falls back to 100 when the error is null, has no code, or has a code that
        // is not an integer. For example, "4001" gives 4001 and "abc" gives 100.
        int code = 100;
        if (adError != null) {
            try {
                String codeStr = adError.getCode();
                if (codeStr != null) {
                    Integer parsedCode = Integer.parseInt(codeStr);
                    code = parsedCode;
                }
            } catch (Exception ignored) {
                code = 100;
            }
        }
        // A null error passes on a null message.
        String msg = null;
        if (adError != null) {
            msg = adError.getDesc();
        }
        BannerAdHolder holder = this.forwarder;
        holder.notifyError(code, msg);
    }

    @Override
    public final void onBannerClicked(@NotNull ATAdInfo adInfo) {
        forwarder.notifyClicked();
    }

    @Override
    public final void onBannerShow(@NotNull ATAdInfo adInfo) {
        BannerAdHolder holder = forwarder;
        // The impression is reported before the price info for the same ad.
        holder.notifyImpression();
        PriceInfo revenueInfo = AdPriceMapper.fromAdInfo(adInfo);
        holder.notifyInfo(revenueInfo);
    }

    @Override
    public final void onBannerClose(@NotNull ATAdInfo adInfo) {
        forwarder.notifyDismissed();
    }

    @Override
    public final void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override
    public final void onBannerAutoRefreshed(@NotNull ATAdInfo adInfo) {
        BannerAdHolder holder = forwarder;
        holder.notifyImpression();
        PriceInfo revenueInfo = AdPriceMapper.fromAdInfo(adInfo);
        holder.notifyInfo(revenueInfo);
    }
}
