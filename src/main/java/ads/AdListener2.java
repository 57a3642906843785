package ads;

import org.jetbrains.annotations.NotNull;

/**
 * The close, open and click callbacks do nothing unless a subclass overrides them.
 */
public class AdListener2 {
    public void onAdClosed() {}
    public void onShowFailed(String bidObj, String errorMsg) {
        throw null;
    }
    public void onAdOpened() {}
    public void onAdClicked(String bidObj) {}
    public void onLoadFailed(String bidObj) {
        throw null;
    }
    public void onAdEvent(int eventType, @NotNull AdState state, String errorMsg) {
        throw null;
    }
}
