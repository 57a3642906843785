/*
 * A RelativeLayout that holds references to the parts of a native ad view: flag, title,
 * description, media, icon and call-to-action. Code that lays out an ad registers each child here,
 * and code that binds the ad reads them back. The setters only store references; they neither add
 * the views as children nor check them. Each field is also public, so it can be set directly
 * without the accessors.
 */
package app.ads3;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

public final class NativeAdContainer extends RelativeLayout {

    /**
     * Requires an Activity rather than any Context, though the constructor only passes it on to
     * RelativeLayout.
     */
    public NativeAdContainer(Activity activity) {
        super(activity);
    }

    public final View getAdFlagView() {
        return this.adFlagView;
    }

    public final void setAdFlagView(View flagView) {
        this.adFlagView = flagView;
    }

    public final View getTitleView() {
        return this.titleView;
    }

    public final void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public final View getDescView() {
        return this.descView;
    }

    public final void setDescView(View descView) {
        this.descView = descView;
    }

    public final MediaView getMediaView() {
        return this.mediaView;
    }

    public final void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public final AdIconView getAdIconView() {
        return this.iconView;
    }

    public final void setAdIconView(AdIconView iconView) {
        this.iconView = iconView;
    }

    public final View getCallToActionView() {
        return this.callToActionView;
    }

    public final void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    /**
     * Every slot stays null until it is set.
     */
    public View adFlagView;
    public View callToActionView;
    public AdIconView iconView;
    public MediaView mediaView;
    public View titleView;
    public View descView;
}
