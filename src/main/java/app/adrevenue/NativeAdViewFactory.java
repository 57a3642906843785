/*
 * Builds one native-ad card for a document list on each call: getAdSession inflates
 * item_native_ad, wraps it in a new NativeAdContainer and registers the card's title, text, icon,
 * media, call-to-action and flag views with it, returning that container to the AdSessionProvider
 * caller.
 */
package app.adrevenue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;
import com.tallator.free.viewer.documentreader.R;

import org.jetbrains.annotations.NotNull;

import app.ads3.NativeAdContainer;

/**
 * Builds the card a native ad is shown in among the documents of a list (item_native_ad: icon,
 * title, text, media, call to action and the "Ad" flag).
 */
public final class NativeAdViewFactory implements AdPlacementShower.AdSessionProvider {
    public final FragmentActivity activity;

    public NativeAdViewFactory(@NotNull FragmentActivity activity) {
        this.activity = activity;
    }

    @NotNull
    @Override
    public NativeAdContainer getAdSession() {
        // With a null parent the card is inflated unattached, so the layout root's own layout
        // params are not applied; addView gives it the container's defaults.
        View card = activity.getLayoutInflater().inflate(R.layout.item_native_ad, null, false);
        NativeAdContainer container = new NativeAdContainer(activity);
        container.addView(card);
        container.setTitleView((TextView) card.findViewById(R.id.native_ad_title));
        container.setDescView((TextView) card.findViewById(R.id.native_ad_desc));
        container.setAdIconView((AdIconView) card.findViewById(R.id.native_ad_icon));
        container.setMediaView((MediaView) card.findViewById(R.id.native_ad_media));
        container.setCallToActionView(card.findViewById(R.id.native_ad_cta));
        container.setAdFlagView(card.findViewById(R.id.native_ad_flag));
        // Nothing is cached, so every call returns a separate container and card.
        return container;
    }
}
