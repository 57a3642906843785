/*
 * Loads and shows a splash ad for one placement through a reusable ATSplashAd. loadAd builds the
 * ad on its first call and requests an ad on every call. showAd places the ad in a view named by
 * an intent extra of the showing activity, or else in a new frame added to the first child of the
 * activity's content view. release hides the container and drops the ad, so the next load builds a
 * new one.
 */
package app.ads2

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.splashad.api.ATSplashAd
import core.AppContextProvider

class SplashAdapter(
    bridge: AdEventBridgeP
) : AdNetworkAdapter(bridge) {

    var splashAd: ATSplashAd? = null
    var adContainer: ViewGroup? = null
    var placementId: String = ""

    override fun loadAd(placementId: String, extras: HashMap<String, Any>?) {
        this.placementId = placementId

        // Without an application context nothing is created, and a load error is reported.
        AppContextProvider.getContext()?.let { ctx ->
            val ad = splashAd
            if (ad == null) {
                splashAd = ATSplashAd(
                    ctx,
                    placementId,
                    SplashListener(placementId, this),
                    20 * 1000,
                    ""
                )
                // In both branches the placement's key is removed from loadingKeys only when no ad
                // is ready yet; loadAd below runs regardless.
                if (!splashAd!!.isAdReady) {
                    if (anyThinkAdapter == null) {
                        anyThinkAdapter = AnyThinkInitializer()
                    }

                    anyThinkAdapter?.let {
                        if (it is AnyThinkInitializer) {
                            it.loadingKeys.remove(this.placementId)
                        }
                    }
                }
            } else if (!ad.isAdReady) {
                if (anyThinkAdapter == null) {
                    anyThinkAdapter = AnyThinkInitializer()
                }

                anyThinkAdapter?.let {
                    if (it is AnyThinkInitializer) {
                        it.loadingKeys.remove(this.placementId)
                    }
                }
            }

            splashAd?.loadAd()
        } ?: run {
            reportError(-10008, "ERROR_LOAD_NULL")
        }
    }

    override fun showAd(activity: Activity): Boolean {
        if (anyThinkAdapter == null) {
            anyThinkAdapter = AnyThinkInitializer()
        }

        anyThinkAdapter?.let {
            if (it is AnyThinkInitializer) {
                it.loadingKeys.remove(placementId)
            }
        }

        // Returns false without showing when no ad is ready.
        val result = if (splashAd?.isAdReady == true) {
            // A missing intent is replaced by an empty one, so the extra reads as null and the
            // new-frame path is taken.
            val sec = activity.intent ?: Intent()
            val containerIdName = sec.getStringExtra("jEXmkPQL")
            if (TextUtils.isEmpty(containerIdName)) {
                adContainer = FrameLayout(activity.applicationContext)

                runCatching {
                    // The frame is attached to the first child of the content view, and that child
                    // must be a ViewGroup. A missing or empty content view, or a first child that
                    // is not a group, makes showAd return false.
                    activity.findViewById<View?>(android.R.id.content)?.let { contentView ->
                        val root = contentView as ViewGroup
                        if (root.childCount > 0) {
                            val child = root.getChildAt(0)
                            if (child !is ViewGroup) {
                                return false
                            }
                            with(adContainer as FrameLayout) {
                                visibility = View.VISIBLE
                            }
                            val params =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            child.addView(adContainer, params)
                        } else {
                            return false
                        }
                    } ?: run {
                        return false
                    }
                }.onFailure {
                    // Other exceptions thrown while attaching the frame are printed, and show is
                    // still called.
                    it.printStackTrace()
                }

                splashAd?.show(activity, adContainer)
            } else {
                val id = activity.resources
                    .getIdentifier(containerIdName, "id", activity.packageName)
                // getIdentifier returns 0 when the app package has no id resource with that name,
                // and showAd then returns false.
                if (id > 0) {
                    adContainer = activity.findViewById<View>(id) as? ViewGroup
                } else {
                    return false
                }
                adContainer?.visibility = View.VISIBLE
                splashAd?.show(activity, adContainer)
            }
            // true means show was called, not that the ad was displayed.
            true
        } else {
            false
        }
        return result
    }

    override fun release() {
        adContainer?.visibility = View.GONE
        splashAd?.setAdListener(null)
        splashAd = null
    }
}
