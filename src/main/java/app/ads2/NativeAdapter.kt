/*
 * Loads native ads through a reusable ATNative loader and renders a loaded self-rendered ad into a
 * container the caller supplies. loadAd creates the loader on first use, removes the placement
 * from AnyThinkInitializer's loadingKeys when no ad is ready, and requests an ad.
 * showBannerWithOptions takes the loader's current ad, attaches event and dislike listeners, and
 * fills the container's title, description, call-to-action, icon and media views from the ad
 * material. It registers the filled views as clickable and hands everything to prepare. release
 * destroys that ad and drops the loader, so the next load starts with a new one.
 */
package app.ads2

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads3.NativeAdContainer
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.mitavio.sdk.api.nativead.AdIconView
import core.AppContextProvider

class NativeAdapter(
    settings: AdCallback
) : AdNetworkAdapter(settings) {

    /**
     * Created once in loadAd and reused for later loads until release clears it.
     */
    var nativeLoader: ATNative? = null
    /**
     * Set only at show time from the loader, and destroyed by release.
     */
    var nativeAd: NativeAd? = null
    /**
     * Kept from the last loadAd so showBannerWithOptions removes the same key from loadingKeys.
     */
    var placementId: String = ""

    override fun loadAd(placementId: String, extras: HashMap<String, Any>?) {
        this.placementId = placementId

        // result is null only when no application context is available, and that case is reported
        // as a load error.
        val result = AppContextProvider.getContext()?.let { context ->
            val loader = nativeLoader ?: run {
                nativeLoader = ATNative(context, placementId, NativeListener(placementId, this))
                nativeLoader!!
            }
            val adReady = loader?.checkAdStatus()
            loader?.let {
                // The key is removed only when the loader has no ready ad; makeAdRequest below
                // runs either way.
                if (adReady?.isReady == false) {
                    if (anyThinkAdapter == null) {
                        anyThinkAdapter = AnyThinkInitializer()
                    }

                    anyThinkAdapter?.let {
                        if (it is AnyThinkInitializer) {
                            it.loadingKeys.remove(this.placementId)
                        }
                    }
                }
            }
            loader?.makeAdRequest()
            true
        }

        if (result == null) {
            reportError(-10008, "ERROR_LOAD_NULL")
        }
    }

    override fun showBannerWithOptions(viewGroup: ViewGroup, adContainer: NativeAdContainer): Boolean {
        if (anyThinkAdapter == null) {
            anyThinkAdapter = AnyThinkInitializer()
        }

        // Showing removes this placement's key from loadingKeys, the same step loadAd takes when
        // no ad is ready.
        anyThinkAdapter?.let {
            if (it is AnyThinkInitializer) {
                it.loadingKeys.remove(placementId)
            }
        }

        nativeLoader?.let {
            // Each show reads the loader's current ad, replacing the one kept from an earlier
            // show.
            nativeAd = it.nativeAd
        }
        nativeAd?.run {
            setNativeEventListener(NativeEventListener(this@NativeAdapter))
            setDislikeCallbackListener(NativeDislikeListener(this@NativeAdapter))

            // Express ads and ads without material are not rendered here, and the caller gets
            // false.
            if (isNativeExpress) {
                return false
            }

            adMaterial ?: return false

            runCatching {
                val topView = ATNativeAdView(adContainer.context)
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                layoutParams.addRule(RelativeLayout.END_OF)
                // The target group is emptied first, so only the new ad view is inside it.
                viewGroup.removeAllViews()
                viewGroup.addView(topView, layoutParams)
                val prepareInfo = ATNativePrepareInfo()
                val clickViewList = ArrayList<View>()
                adMaterial.let { material ->

                    val adIconView: AdIconView?

                    val title = material.title
                    val titleView = adContainer.titleView
                    // Title, description and call to action follow one rule. A non-empty text is
                    // written, the view is shown and registered as clickable; otherwise the view
                    // is hidden with GONE. The text is set only when the view is a TextView, but
                    // the view is registered either way.
                    titleView?.let { nonNullTitleView ->
                        if (title != null && title.isNotEmpty()) {
                            (nonNullTitleView as? TextView)?.text = title
                            prepareInfo.setTitleView(nonNullTitleView)
                            clickViewList.add(nonNullTitleView)
                            nonNullTitleView.visibility = View.VISIBLE
                        } else {
                            nonNullTitleView.visibility = View.GONE
                        }
                    }

                    val desc = material.descriptionText
                    val descView = adContainer.descView
                    descView?.let { nonNullDescView ->
                        if (desc != null && desc.isNotEmpty()) {
                            (nonNullDescView as? TextView)?.text = desc
                            prepareInfo.setDescView(descView)
                            clickViewList.add(descView)
                            descView.visibility = View.VISIBLE
                        } else {
                            descView.visibility = View.GONE
                        }
                    }

                    val callToAction = material.callToActionText
                    val callToActionView = adContainer.callToActionView
                    callToActionView?.let { nonNullCallToActionView ->
                        if (callToAction != null && callToAction.isNotEmpty()) {
                            (nonNullCallToActionView as? TextView)?.text = callToAction
                            prepareInfo.setCtaView(callToActionView)
                            clickViewList.add(callToActionView)
                            callToActionView.visibility = View.VISIBLE
                        } else {
                            callToActionView.visibility = View.GONE
                        }
                    }


                    //Prepare the icon View of material.
                    //准备素材中的Icon View
                    val iconView = material.adIconView
                    val iconUrl = material.iconImageUrl
                    adIconView = adContainer.adIconView
                    // The network's own icon view is preferred over the URL. With neither,
                    // INVISIBLE hides the icon but keeps its space, unlike the GONE used for the
                    // texts.
                    adIconView?.let { nonNullAdIconView ->
                        nonNullAdIconView.removeAllViews()
                        val icon = ATNativeImageView(adContainer.context)
                        if (iconView != null) {
                            (nonNullAdIconView as? ViewGroup)?.addView(iconView)
                            prepareInfo.setIconView(iconView)
                            clickViewList.add(iconView)
                            nonNullAdIconView.visibility = View.VISIBLE
                        } else if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
                            (nonNullAdIconView as? ViewGroup)?.addView(icon)
                            icon.setImage(iconUrl)
                            prepareInfo.setIconView(icon)
                            clickViewList.add(icon as View)
                            nonNullAdIconView.visibility = View.VISIBLE
                        } else {
                            nonNullAdIconView.visibility = View.INVISIBLE
                        }
                    }

                    //prepare MediaView
                    //获取Media View
                    val mMediaView = FrameLayout(adContainer.context)
                    val mediaView = material.getAdMediaView(mMediaView)
                    val mediaParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    mMediaView?.removeAllViews()
                    mediaView?.let {
                        // A view can have only one parent, so the media view is detached from any
                        // earlier parent before it is added again.
                        if (it.parent != null) {
                            (it.parent as ViewGroup).removeView(it)
                        }

                        mediaParams.gravity = Gravity.CENTER
                        it.layoutParams = mediaParams
                        mMediaView?.addView(it, mediaParams)
                        clickViewList.add(it)

                        mMediaView?.visibility = View.VISIBLE
                    } ?: run {
                        // Without a media view, the main image URL is loaded instead. With
                        // neither, the media frame is emptied and hidden.
                        if (material.mainImageUrl != null && !TextUtils.isEmpty(material.mainImageUrl)) {
                            val mainImageView = ATNativeImageView(adContainer.context)
                            mainImageView?.setImage(material.mainImageUrl)
                            mainImageView.layoutParams = mediaParams
                            mMediaView?.addView(mainImageView, mediaParams)
                            prepareInfo.setMainImageView(mainImageView)
                            clickViewList.add(mainImageView)
                            mMediaView?.visibility = View.VISIBLE
                        } else {
                            mMediaView?.removeAllViews()
                            mMediaView?.visibility = View.GONE
                        }
                    }

                    // The frame is added to the container's media slot even when it is hidden.
                    adContainer.mediaView?.addView(mMediaView)
                }

                // Only the views filled above are clickable; hidden ones are left out.
                prepareInfo.setClickViewList(clickViewList)

                topView.addView(adContainer)
                renderAdContainer(topView, adContainer)
                // Order matters: the container goes into the ad view and is rendered, and only
                // then is the ad view prepared with the collected views.
                prepare(topView, prepareInfo)
                return true
            }.recoverCatching { t ->
                t.printStackTrace()
            }
        }
        // Reached when there is no ad or when rendering threw. The exception is printed, not
        // passed on.
        return false
    }

    override fun release() {
        // Destroys the ad taken for the last show and detaches the listener. Dropping the loader
        // makes the next loadAd create a new one.
        nativeAd?.destory()
        nativeLoader?.setAdListener(null)
        nativeLoader = null
    }
}
