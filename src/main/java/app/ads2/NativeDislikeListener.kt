package app.ads2

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener

/**
 * The close button of an AnyThink native ad closes it.
 */
class NativeDislikeListener(
    val adapter: NativeAdapter
) : ATNativeDislikeListener() {

    override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
        adapter.notifyDismissed()
    }
}
