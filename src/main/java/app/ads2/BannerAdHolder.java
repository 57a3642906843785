/*
 * Loads and shows a banner ad through the AnyThink banner view and reports failures to its
 * AdNetworkAdapter base. loadAd sizes the banner from the screen width and creates the view once,
 * with an AnythinkBannerListener bound to this holder. Before each load it removes the placement
 * from the shared initializer's loadingKeys when the view is not ready. showBanner moves the view
 * into a caller's container, and release detaches and destroys it so the next loadAd starts over.
 */
package app.ads2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdStatusInfo;

import core.AppContextProvider;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class BannerAdHolder extends AdNetworkAdapter
{
    public ATBannerView bannerView;
    /**
     * Set on each loadAd from the screen width divided by 6.4: a 1080 px wide screen gives 1080 /
     * 6.4 = 168.75, truncated to 168.
     */
    public int        bannerHeight;
    /**
     * Updated on every loadAd and used as the key removed from the initializer's loadingKeys.
     */
    public String     placementId = "";

    public BannerAdHolder(@NotNull AdEventRelay relay)
    {
        super(relay);
    }

    @Override
    public final void loadAd(@NotNull String placementId, @NotNull HashMap localExtra)
    {
        this.placementId = placementId;
        Context context = AppContextProvider.getContext();
        Unit loaded;
        // Without a context nothing is built, and loaded stays null, so the load fails with
        // -10008.
        if (context != null) {
            DisplayMetrics dm    = context.getResources().getDisplayMetrics();
            int            width = dm.widthPixels;
            bannerHeight = (int)((float)width / 6.4F);
            // The view is built only on the first call. Later calls reuse it and do not set its
            // placement id again.
            if (this.bannerView == null) {
                bannerView = new ATBannerView(context);
                bannerView.setPlacementId(placementId);
                View bannerAsView = bannerView;
                if (bannerAsView != null) {
                    bannerAsView.setLayoutParams(new FrameLayout.LayoutParams(width, bannerHeight));
                }

                ATBannerView listenerTarget = bannerView;
                if (listenerTarget != null) {
                    listenerTarget.setBannerAdListener(new AnythinkBannerListener(placementId, this));
                }
            }

            ATBannerView currentView = bannerView;
            ATAdStatusInfo statusInfo;
            boolean notReady;
            if (currentView != null) {
                statusInfo = currentView.checkAdStatus();
                // A null status counts as ready, so only an explicit not-ready status clears the
                // loading key.
                notReady = statusInfo != null && !statusInfo.isReady();
            } else {
                notReady = false;
            }

            if (notReady) {
                // The shared initializer is created on first use, so the key removal below always
                // has a target.
                if (AdSdkState.anyThinkAdapter == null) {
                    AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                }
                AnyThinkInitializer initializer = AdSdkState.anyThinkAdapter;
                if (initializer instanceof AnyThinkInitializer) {
                    String key = this.placementId;
                    initializer.loadingKeys.remove(key);
                }
            }

            ATBannerView loadTarget = bannerView;
            if (loadTarget != null) {
                loadTarget.loadAd();
                loaded = Unit.INSTANCE;
            } else {
                loaded = null;
            }
        } else {
            loaded = null;
        }

        // Reached when there was no context or no view to call loadAd on.
        if (loaded == null) {
            fail(-10008, "ERROR_LOAD_NULL");
        }

    }

    @Override
    public final boolean showBanner(@NotNull ViewGroup container)
    {
        // The placement's loading key is cleared each time a show is attempted, whether or not a
        // view exists.
        if (AdSdkState.anyThinkAdapter == null) {
            AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
        }
        AnyThinkInitializer initializer = AdSdkState.anyThinkAdapter;
        if (initializer instanceof AnyThinkInitializer) {
            String key = this.placementId;
            initializer.loadingKeys.remove(key);
        }

        ATBannerView realView = bannerView;
        if (realView != null) {
            // The container is emptied first so this banner is its only child. Width -1 matches
            // the parent. Height is 0 if loadAd never ran. A banner still shown elsewhere moves.
            container.removeAllViews();
            if (realView.getParent() instanceof ViewGroup) {
                ((ViewGroup) realView.getParent()).removeView(realView);
            }
            container.addView(realView, new ViewGroup.LayoutParams(-1, bannerHeight));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void release()
    {
        // The listener is detached before destroy. Nulling the field makes showBanner return false
        // and makes the next loadAd build a new view.
        ATBannerView currentView = bannerView;
        if (currentView != null) {
            currentView.setBannerAdListener(null);
        }

        ATBannerView destroyTarget = bannerView;
        if (destroyTarget != null) {
            destroyTarget.destroy();
        }

        bannerView = null;
    }
}
