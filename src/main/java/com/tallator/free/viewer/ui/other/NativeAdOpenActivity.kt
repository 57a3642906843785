/*
 * Shows a full-screen native ad taken from sPendingAd or, failing that, AppOpenAdManager.loadedAd,
 * drawn into a view that adViewFactory builds inside the ad container. If no loader exists or
 * showNativeAd returns null, "ad_null" is reported and the activity finishes. After a pause and
 * resume the ad is shown again, and onEvent retries while shouldShowAd is set. AdEventForwarder
 * relays ad callbacks to the static sAdListener, which gets onAdClosed from finish or onDestroy
 * and is then cleared.
 */
package com.tallator.free.viewer.ui.other

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.AdKind
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ads.AdCallback
import ads.AdListener2
import ads.AdLoader2
import ads.AdState
import app.ads3.NativeAdContainer
import base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.mitavio.sdk.api.nativead.AdIconView
import com.mitavio.sdk.api.nativead.MediaView
import com.tallator.free.viewer.documentreader.R
import app.docs2.ReportStats
import app.ui.bindings.ActivityNativeAdOpenBinding
import listeners.CloseClickListener
import app.adrevenue.AdPlacementShower
import app.adrevenue.AppOpenAdManager
import app.ads2.AdRequest2

class NativeAdOpenActivity : BaseActivity(), AdCallback {
    /**
     * Captured once when the activity is constructed; a later change to sPendingAd does not reach
     * this instance. It takes priority over AppOpenAdManager.loadedAd.
     */
    private val pendingAd = sPendingAd
    private var wasPaused = false
    /**
     * Set by a resume that follows a pause, and cleared by onPause and by a successful show.
     * onEvent retries only while it is true.
     */
    private var shouldShowAd = false
    private val eventForwarder: AdEventForwarder = AdEventForwarder()
    /**
     * Inflates the ad layout, checks each required child in order and wraps the root in a
     * NativeAdContainer that registers the title, description, icon, button, media and ad-flag
     * views. R.id.ni must exist but is not registered.
     */
    private val adViewFactory: AdPlacementShower.AdSessionProvider =
        object : AdPlacementShower.AdSessionProvider {
            override fun getAdSession(): NativeAdContainer {
                val activity: Activity = this@NativeAdOpenActivity
                val view = activity.layoutInflater.inflate(R.layout.db, null, false)
                var missingId = R.id.b8
                val adIconView = ViewBindings.findChildViewById<AdIconView>(view, R.id.b8)
                if (adIconView != null) {
                    missingId = R.id.b_
                    val callToActionButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.b_)
                    if (callToActionButton != null) {
                        missingId = R.id.ba
                        val descText = ViewBindings.findChildViewById<TextView>(view, R.id.ba)
                        if (descText != null) {
                            missingId = R.id.bc
                            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.bc)
                            if (titleText != null) {
                                missingId = R.id.bd
                                val mediaView = ViewBindings.findChildViewById<MediaView>(view, R.id.bd)
                                if (mediaView != null) {
                                    missingId = R.id.k7
                                    val adFlagImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.k7)
                                    if (adFlagImage != null) {
                                        missingId = R.id.ni
                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ni) != null) {
                                            val root = view as RelativeLayout
                                            return NativeAdContainer(activity).apply {
                                                addView(root)
                                                setTitleView(titleText)
                                                setDescView(descText)
                                                setAdIconView(adIconView)
                                                setCallToActionView(callToActionButton)
                                                setMediaView(mediaView)
                                                setAdFlagView(adFlagImage)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a7, null, false)
        // Required children are checked in order, and the first missing ID is named in the
        // exception. R.id.lu, R.id.t9 and R.id.tf must exist but are not kept.
        var missingId = R.id.cx
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cx)
        if (closeButton != null) {
            missingId = R.id.lu
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.lu) != null) {
                missingId = R.id.nj
                val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.nj)
                if (adContainer != null) {
                    missingId = R.id.t9
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.t9) != null) {
                        missingId = R.id.tf
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tf) != null) {
                            return ActivityNativeAdOpenBinding(view as LinearLayout, closeButton, adContainer)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = requireBinding() as ActivityNativeAdOpenBinding
        binding.closeButton.setOnClickListener(CloseClickListener(this))
        // This AdCallback is stored as AppOpenAdManager.fallbackListener; onDestroy clears it only
        // if it is still this instance.
        AppOpenAdManager.fallbackListener = this
        // The first load passes true, so no chance is reported; if nothing is shown, the activity
        // finishes immediately.
        loadAd(true)
    }

    override fun keepScreenOn(): Boolean = true

    override fun isFullScreen(): Boolean = true

    public override fun onPause() {
        super.onPause()
        wasPaused = true
        shouldShowAd = false
    }

    public override fun onResume() {
        super.onResume()
        window.decorView.apply {
            systemUiVisibility = (systemUiVisibility or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        window.navigationBarColor = Color.TRANSPARENT
        actionBar?.hide()
        // The resume right after creation does nothing here; only a resume after a pause shows the
        // ad again.
        if (wasPaused) {
            shouldShowAd = true
        }
        if (shouldShowAd) {
            loadAd(false)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // sAdListener is nulled after onAdClosed in both finish and onDestroy, so the close is
        // delivered once even when finish leads to destroy.
        sAdListener?.onAdClosed()
        sAdListener = null
        // A failure while emptying the container is swallowed so that the listener release below
        // still runs.
        try {
            (requireBinding() as ActivityNativeAdOpenBinding).adContainer.removeAllViews()
        } catch (ignored: Throwable) {
        }
        if (AppOpenAdManager.fallbackListener == this) {
            AppOpenAdManager.fallbackListener = null
        }
    }

    override fun finish() {
        super.finish()
        sAdListener?.onAdClosed()
        sAdListener = null
    }

    override fun onEvent(adLoader: AdLoader2<*>, event: String, state: AdState, error: Int) {
        // Only a successful loader of type 4 triggers a retry, and only while shouldShowAd is set.
        if (adLoader.type == 4 && state == AdState.SUCCESS) {
            if (shouldShowAd) {
                loadAd(false)
            }
        }
    }

    /**
     * notifyEvent is true only for the call from initViews.
     */
    private fun loadAd(notifyEvent: Boolean) {
        val adLoader = pendingAd ?: AppOpenAdManager.loadedAd
        val binding = requireBinding() as ActivityNativeAdOpenBinding
        val container = binding.adContainer
        var shown: AdRequest2? = null
        if (adLoader != null) {
            // AdKind.reportChance is called only on retries from onResume or onAdEvent, never on the first load
            // from initViews.
            if (!notifyEvent) {
                AdKind.reportChance(1, "open_screen_3")
            }
            shown = AdPlacementShower.showNativeAd(
                adLoader,
                this,
                container,
                adViewFactory,
                "open_screen_3",
                eventForwarder
            )
            if (shown == null) {
                ReportStats.reportAdLaunch("ad_null")
            }
        } else {
            ReportStats.reportAdLaunch("ad_null")
        }
        // A shown ad clears shouldShowAd so later onEvent callbacks do not show it again; every
        // failed path ends in finish().
        if (shown != null) {
            shouldShowAd = false
        } else {
            finish()
        }
    }

    companion object {
        @JvmField
        public var sAdListener: AdListener2? = null

        @JvmField
        public var sPendingAd: AdLoader2<*>? = null
    }

    /**
     * Relays load, show, event and click callbacks to whatever sAdListener holds at call time, and
     * drops them when it is null.
     */
    class AdEventForwarder : AdListener2() {
        override fun onLoadFailed(adKey: String?) {
            sAdListener?.onLoadFailed(adKey)
        }

        override fun onShowFailed(adKey: String?, error: String?) {
            sAdListener?.onShowFailed(adKey, error)
        }

        override fun onAdEvent(adType: Int, state: AdState, event: String?) {
            sAdListener?.onAdEvent(adType, state, event)
        }

        override fun onAdClicked(adKey: String?) {
            sAdListener?.onAdClicked(adKey)
        }

        /**
         * Does nothing; sAdListener's onAdClosed is reached only through finish and onDestroy.
         */
        override fun onAdClosed() {
        }
    }
}
