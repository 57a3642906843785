/*
 * Loads a Google Mobile Ads native ad and binds it into a view container supplied by the caller.
 * loadAd reads a price from the config map and, when an application context exists, launches
 * AdMobLoadCoroutine on the main dispatcher with this loader; otherwise it fails at once.
 * showBannerWithOptions does anything only once nativeAd holds an ad: it registers the container's
 * asset views on a new NativeAdView, wraps the container in it and puts the result into parent.
 * release destroys the ad and clears the field.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.ads3.NativeAdContainer;
import core.AppContextProvider;

public final class AdmobNativeLoader extends AdNetworkAdapter {

    /**
     * Null until an ad is stored; while it is null, show returns false and release only clears it
     * again.
     */
    public NativeAd nativeAd;
    public String adUnitId = "";
    public double priceValue = -1.0;
    public String priceText = "";
    public double priceMultiplier = -1.0;

    public AdmobNativeLoader(@NotNull AdCallback adCallback) {
        super(adCallback);
    }

    @Override
    public final void loadAd(@NotNull String adId, @NotNull HashMap config) {
        try {
            // String.valueOf turns a missing entry into the text "null", which fails to parse, so
            // the catch leaves priceValue at -1. A value of "150" gives priceValue 1.5.
            this.priceText = String.valueOf(config.get("B9pez_00T"));
            if (this.priceText.length() > 0) {
                this.priceValue = Double.parseDouble(this.priceText) / 100;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Context aicontext = AppContextProvider.getContext();
        if (aicontext != null) {
            // loadAd returns before the ad loads; the coroutine runs on the main dispatcher and
            // holds this loader.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AdMobLoadCoroutine(adId, aicontext, this, null));
            return;
        }
        // Without a context no load starts and the error goes through fail.
        fail(-10008, "ERROR_LOAD_NULL");
    }

    @Override
    public final boolean showBannerWithOptions(@NotNull ViewGroup parent, @NotNull NativeAdContainer owners) {
        NativeAd nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            try {
                // Each asset view is optional: a null view is skipped, and text is set only on
                // TextViews, but any non-null view is still registered with the NativeAdView.
                NativeAdView admobView = new NativeAdView(owners.getContext());
                View titleView = owners.getTitleView();
                if (titleView != null) {
                    if (titleView instanceof TextView) {
                        ((TextView) titleView).setText(nativeAd2.getHeadline());
                    }
                    admobView.setHeadlineView(titleView);
                }
                View descView = owners.getDescView();
                if (descView != null) {
                    if (descView instanceof TextView) {
                        ((TextView) descView).setText(nativeAd2.getBody());
                    }
                    admobView.setBodyView(descView);
                }
                View callToActionView = owners.getCallToActionView();
                if (callToActionView != null) {
                    if (callToActionView instanceof TextView) {
                        ((TextView) callToActionView).setText(nativeAd2.getCallToAction());
                    }
                    admobView.setCallToActionView(callToActionView);
                }
                ViewGroup mediaRoot = owners.getMediaView();
                if (mediaRoot != null) {
                    // The media slot is emptied and given a new MediaView with full width,
                    // wrap-content height and centred in its parent (-1, -2 and rule 13).
                    mediaRoot.removeAllViews();
                    MediaView mediaView = new MediaView(owners.getContext());
                    mediaRoot.addView(mediaView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.addRule(13);
                    mediaView.setLayoutParams(layoutParams);
                    admobView.setMediaView(mediaView);
                }
                ViewGroup adIconView = owners.getAdIconView();
                if (adIconView != null) {
                    adIconView.removeAllViews();
                    ImageView imageView = new ImageView(owners.getContext());
                    adIconView.addView(imageView);
                    // The params are read after addView because the parent fills in defaults;
                    // before that the call would return null. Both are then set to -1, match
                    // parent.
                    ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                    layoutParams2.width = -1;
                    layoutParams2.height = -1;
                    NativeAd.Image icon = nativeAd2.getIcon();
                    if (icon != null) {
                        Drawable drawable = icon.getDrawable();
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                    admobView.setIconView(imageView);
                }
                View adFlagView = owners.getAdFlagView();
                if (adFlagView != null) {
                    admobView.setAdvertiserView(adFlagView);
                } else {
                    adFlagView = null;
                }
                // When the container has no flag view, a 50 by 35 pixel "Ad" label pinned to the
                // top (rule 10) with 15-pixel side margins is built, registered as the advertiser
                // view and added to the container.
                if (adFlagView == null) {
                    TextView textView = new TextView(owners.getContext());
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(50, 35);
                    layoutParams3.addRule(10);
                    layoutParams3.setMargins(15, 0, 15, 0);
                    textView.setLayoutParams(layoutParams3);
                    textView.setBackgroundColor(Color.argb(255, 234, 234, 234));
                    textView.setGravity(17);
                    textView.setText("Ad");
                    textView.setTextSize(10.0f);
                    textView.setTextColor(Color.argb(255, 45, 174, 201));
                    admobView.setAdvertiserView(textView);
                    textView.bringToFront();
                    owners.addView(textView);
                }
                // The ad is attached only after every asset view is registered, and any AdChoices
                // view is then raised to the front.
                admobView.setNativeAd(nativeAd2);
                View adChoicesView = admobView.getAdChoicesView();
                if (adChoicesView != null) {
                    adChoicesView.bringToFront();
                }
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams5.addRule(17);
                // The container becomes a child of the NativeAdView, and parent's old children are
                // removed before the wrapper goes in, so parent shows only this ad.
                admobView.addView(owners, layoutParams5);
                parent.removeAllViews();
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams6.addRule(17);
                parent.addView(admobView, layoutParams6);
                return true;
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final void release() {
        // Clearing the field after destroy makes a second release do nothing and makes later shows
        // return false.
        NativeAd nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.destroy();
        }
        this.nativeAd = null;
    }
}
