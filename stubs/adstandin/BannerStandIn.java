// Base of the banner view stand-ins (AdMob AdView, AnyThink ATBannerView): a loaded banner shows the
// placeholder "Ad" shape and reports its impression once it is on screen.
package adstandin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BannerStandIn extends FrameLayout {
    private final String network;
    private boolean loaded;
    private boolean impressed;

    protected BannerStandIn(Context context, String network) {
        super(context);
        this.network = network;
    }

    /** Answers a load at a price floor (AdStandIn.load); a fill puts the placeholder in (height in px, or the view's own when 0). */
    protected final void loadBanner(int heightPx, double floor, Runnable onLoaded, Runnable onNoFill) {
        AdStandIn.load(network, floor, () -> {
            removeAllViews();
            addView(AdStandIn.placeholder(getContext(), network),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT));
            loaded = true;
            impressed = false;
            onLoaded.run();
            if (isAttachedToWindow()) {
                reportImpression();
            }
        }, onNoFill);
    }

    /** The loaded banner was seen: impression (and revenue) callbacks of the network. */
    protected abstract void onImpression();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed) {
            reportImpression();
        }
    }

    private void reportImpression() {
        impressed = true;
        AdStandIn.post(() -> {
            if (loaded) {
                onImpression();
            }
        });
    }

    /** destroy(): the banner is gone, nothing more is reported. */
    protected final void clear() {
        loaded = false;
        removeAllViews();
    }
}
