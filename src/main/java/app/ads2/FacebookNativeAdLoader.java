/*
 * Adapts a Facebook Audience Network native ad to AdNetworkAdapter. loadAd creates a NativeAd for
 * a placement and starts a bid-based load, and the inner listener turns the SDK callbacks into the
 * adapter's loaded, failed, clicked and impression notifications. showBannerWithOptions fills the
 * container's text views from the ad and inserts fresh MediaViews for media and icon. It then
 * wraps the container in a NativeAdLayout with an options view, registers the views for
 * interaction and places the layout in the target ViewGroup. release destroys the ad, and a show
 * before any load or after release returns false.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads3.NativeAdContainer;
import core.AppContextProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class FacebookNativeAdLoader extends AdNetworkAdapter {
    /**
     * Set by each loadAd and cleared by release; showBannerWithOptions does nothing and returns
     * false while it is null.
     */
    public NativeAd nativeAd;

    /**
     * Forwards SDK callbacks to the adapter. Media download is not reported.
     */
    public final class FacebookAdEventListener implements NativeAdListener {
        @Override // com.facebook.ads.AdListener
        public final void onAdLoaded(@NotNull Ad ad) {
            FacebookNativeAdLoader.this.notifyLoaded();
        }

        @Override
        public final void onMediaDownloaded(@NotNull Ad ad) {
        }

        @Override // com.facebook.ads.AdListener
        public final void onError(@NotNull Ad ad, @NotNull AdError adError) {
            FacebookNativeAdLoader.this.notifyLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override // com.facebook.ads.AdListener
        public final void onAdClicked(@NotNull Ad ad) {
            FacebookNativeAdLoader.this.notifyClicked();
        }

        @Override // com.facebook.ads.AdListener
        public final void onLoggingImpression(@NotNull Ad ad) {
            FacebookNativeAdLoader.this.notifyImpression();
        }
    }

    @Override // app.ads2.AdNetworkAdapter
    public final void loadAd(@NotNull String placementId, @NotNull HashMap map) {
        NativeAd nativeAd = new NativeAd(AppContextProvider.getContext(), placementId);
        // Stored before the load starts, so release can still destroy the ad if the load throws.
        this.nativeAd = nativeAd;
        try {
            // The bid comes from the map entry under a fixed key; a missing entry becomes the text
            // "null" through String.valueOf.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withBid(String.valueOf(map.get("jNNiZNcT"))).withAdListener(new FacebookAdEventListener()).build());
        } catch (Throwable e) {
            // A throw while building the config or calling loadAd becomes failure -10007, the same
            // code the AdMob path uses.
            notifyLoadFailed(-10007, "ERROR_LOAD_EXCEPTION");
        }
    }

    @Override // app.ads2.AdNetworkAdapter
    public final boolean showBannerWithOptions(@NotNull ViewGroup viewGroup, @NotNull NativeAdContainer nativeAdContainer) {
        boolean shown;
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            try {
                // Detaches views registered by an earlier show of this ad before new ones are
                // registered.
                nativeAd.unregisterView();
                NativeAdLayout nativeAdLayout = new NativeAdLayout(nativeAdContainer.getContext());
                // Every view slot the container supplies becomes clickable: media, icon, title,
                // body and call to action. Slots that return null are skipped.
                ArrayList<View> clickableViews = new ArrayList<>();
                ViewGroup mediaView = nativeAdContainer.getMediaView();
                if (mediaView != null) {
                    // Emptied so that the MediaView added below becomes its only child.
                    mediaView.removeAllViews();
                    clickableViews.add(mediaView);
                }
                ViewGroup adIconView = nativeAdContainer.getAdIconView();
                if (adIconView != null) {
                    adIconView.removeAllViews();
                    clickableViews.add(adIconView);
                }
                View titleView = nativeAdContainer.getTitleView();
                if (titleView != null) {
                    // Only TextView slots receive ad text; a slot of another view type is still
                    // made clickable.
                    if (titleView instanceof TextView) {
                        ((TextView) titleView).setText(nativeAd.getAdvertiserName());
                    }
                    clickableViews.add(titleView);
                }
                View descView = nativeAdContainer.getDescView();
                if (descView != null) {
                    if (descView instanceof TextView) {
                        ((TextView) descView).setText(nativeAd.getAdBodyText());
                    }
                    clickableViews.add(descView);
                }
                View callToActionView = nativeAdContainer.getCallToActionView();
                if (callToActionView != null) {
                    if (callToActionView instanceof TextView) {
                        ((TextView) callToActionView).setText(nativeAd.getAdCallToAction());
                    }
                    clickableViews.add(callToActionView);
                }
                // mediaView2 goes into the media slot and mediaView3 into the icon slot;
                // registerViewForInteraction below uses them as the media view and the icon view.
                MediaView mediaView2 = new MediaView(nativeAdContainer.getContext());
                MediaView mediaView3 = new MediaView(nativeAdContainer.getContext());
                ViewGroup mediaView4 = nativeAdContainer.getMediaView();
                if (mediaView4 != null) {
                    mediaView4.addView(mediaView2);
                }
                ViewGroup adIconView2 = nativeAdContainer.getAdIconView();
                if (adIconView2 != null) {
                    adIconView2.addView(mediaView3);
                }
                // The options view of an earlier show is replaced, not stacked.
                for (int i = nativeAdContainer.getChildCount() - 1; i >= 0; i--) {
                    if (nativeAdContainer.getChildAt(i) instanceof AdOptionsView) {
                        nativeAdContainer.removeViewAt(i);
                    }
                }
                AdOptionsView adOptionsView = new AdOptionsView(nativeAdContainer.getContext(), nativeAd, nativeAdLayout);
                // Wrap-content size (-2); rules 10 and 11 are RelativeLayout ALIGN_PARENT_TOP and
                // ALIGN_PARENT_RIGHT, which put the options view in the top-right corner.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(10);
                layoutParams.addRule(11);
                nativeAdContainer.addView(adOptionsView, layoutParams);
                // Keeps the options view drawn above the ad content views already in the
                // container.
                adOptionsView.bringToFront();
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams2.addRule(17);
                // A container shown before leaves its earlier layout for the new one.
                if (nativeAdContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
                }
                nativeAdLayout.addView(nativeAdContainer, layoutParams2);
                // Binds the ad to the assembled layout, the two MediaViews and the clickable list,
                // so this runs only after all of them are in place.
                nativeAd.registerViewForInteraction(nativeAdLayout, mediaView2, mediaView3, clickableViews);
                // Tags mark which view holds each ad component; a slot the container lacks is left
                // untagged.
                NativeAdBase.NativeComponentTag.tagView(mediaView3, NativeAdBase.NativeComponentTag.AD_ICON);
                View titleView2 = nativeAdContainer.getTitleView();
                if (titleView2 != null) {
                    NativeAdBase.NativeComponentTag.tagView(titleView2, NativeAdBase.NativeComponentTag.AD_TITLE);
                }
                View descView2 = nativeAdContainer.getDescView();
                if (descView2 != null) {
                    NativeAdBase.NativeComponentTag.tagView(descView2, NativeAdBase.NativeComponentTag.AD_BODY);
                }
                View callToActionView2 = nativeAdContainer.getCallToActionView();
                if (callToActionView2 != null) {
                    NativeAdBase.NativeComponentTag.tagView(callToActionView2, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
                }
                // The target is emptied first so the ad layout becomes its only child, added at
                // full width (-1) and wrap-content height.
                viewGroup.removeAllViews();
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams3.addRule(17);
                viewGroup.addView(nativeAdLayout, layoutParams3);
                shown = true;
            } catch (Throwable e) {
                e.printStackTrace();
                shown = false;
            }
            if (shown) {
                return true;
            }
        }
        // Reached when no ad is loaded or when assembly threw.
        return false;
    }

    @Override // app.ads2.AdNetworkAdapter
    public final void release() {
        NativeAdBase nativeAdBase = this.nativeAd;
        if (nativeAdBase != null) {
            // Frees the SDK ad; nulling the field makes every later show return false until the
            // next load.
            nativeAdBase.destroy();
        }
        this.nativeAd = null;
    }

    public FacebookNativeAdLoader(@NotNull AdCallback adViewSettings) {
        super(adViewSettings);
    }
}
