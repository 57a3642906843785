/*
 * Shows a native ad full-screen, using an ad and listener that callers leave in the companion's
 * static slots before starting the activity. initViews takes the ad, or the one preloaded for
 * opening a file, and hands it to AdPlacementShower.showNativeAd. It passes along a session
 * provider that builds the ad's view tree and a listener that forwards events to the delegate. If
 * nothing is shown, the activity finishes at once. On finish or destroy the delegate hears
 * onAdClosed, and the static listener slot is emptied.
 */
package com.tallator.free.viewer.ui.other

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ads.AdListener2
import ads.AdLoader2
import ads.AdState
import app.ads2.AdRequest2
import app.ads3.NativeAdContainer
import app.adrevenue.AdPlacementShower
import app.adrevenue.OpenFileAdController
import app.ui.bindings.NativeInterBinding
import com.google.android.material.button.MaterialButton
import com.mitavio.sdk.api.nativead.AdIconView
import com.mitavio.sdk.api.nativead.MediaView
import com.tallator.free.viewer.documentreader.R
import base.BaseActivity
import listeners.AdClickListener

class NativeInterActivity : BaseActivity() {
    companion object {
        @JvmField
        var pendingAd: AdLoader2<*>? = null
        @JvmField
        var pendingListener: AdListener2? = null
    }

    /**
     * Read from pendingListener when the instance is constructed, so the listener must be set
     * before the activity is created; later changes to the static slot do not reach it.
     */
    var delegate: AdListener2? = pendingListener
    private var positionId: String? = null

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a6, null, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must be a FrameLayout, and it serves as both the binding root and the
        // ad container.
        val layout = view as FrameLayout
        return NativeInterBinding(layout, layout)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        positionId = intent?.getStringExtra("key_positionId")
        val binding = binding as NativeInterBinding
        // Falls back to the ad preloaded for opening a file; that slot is cleared once taken
        val ad: AdLoader2<*>? = pendingAd ?: OpenFileAdController.pendingAd
        val shown: AdRequest2? = if (ad != null) {
            // The identity check empties the open-file slot only when its ad is the one taken. For
            // example, with pendingAd null and OpenFileAdController.pendingAd set to X, X is shown
            // and the slot becomes null.
            if (ad === OpenFileAdController.pendingAd) OpenFileAdController.pendingAd = null
            AdPlacementShower.showNativeAd(
                ad,
                this,
                binding.adContainer,
                sessionProvider,
                positionId ?: "",
                listener
            )
        } else {
            null
        }
        // A null result, from no ad or a failed show, closes the screen; finish then reports
        // onAdClosed to the delegate.
        if (shown == null) {
            finish()
        }
    }

    /**
     * Inflates the ad layout and checks each required child in order, recording the id being
     * looked up. If one is missing, the exception names that id's resource.
     */
    private val sessionProvider = object : AdPlacementShower.AdSessionProvider {
        override fun getAdSession(): NativeAdContainer {
            val context = this@NativeInterActivity
            val view = layoutInflater.inflate(R.layout.d_, null, false)
            var id = R.id.b8
            // Each return@missing leaves only this block and falls through to the throw below;
            // only a complete tree reaches the return.
            run missing@{
                val adIconView = ViewBindings.findChildViewById<View>(view, R.id.b8) as AdIconView? ?: return@missing
                id = R.id.b9
                val clickView: View = ViewBindings.findChildViewById<View>(view, R.id.b9) as MaterialButton? ?: return@missing
                id = R.id.b_
                val callToActionView = ViewBindings.findChildViewById<View>(view, R.id.b_) as MaterialButton? ?: return@missing
                id = R.id.ba
                val descView = ViewBindings.findChildViewById<View>(view, R.id.ba) as TextView? ?: return@missing
                id = R.id.bc
                val titleView = ViewBindings.findChildViewById<View>(view, R.id.bc) as TextView? ?: return@missing
                id = R.id.bd
                val mediaView = ViewBindings.findChildViewById<View>(view, R.id.bd) as MediaView? ?: return@missing
                id = R.id.k7
                val adFlagView = ViewBindings.findChildViewById<View>(view, R.id.k7) as AppCompatImageView? ?: return@missing
                id = R.id.ni
                // This child is only required to exist and is not wired into the container.
                ViewBindings.findChildViewById<View>(view, R.id.ni) as ConstraintLayout? ?: return@missing
                val rootView = view as RelativeLayout
                clickView.setOnClickListener(AdClickListener(context))
                val root = NativeAdContainer(context)
                root.addView(rootView)
                root.setTitleView(titleView)
                root.setDescView(descView)
                root.setAdIconView(adIconView)
                root.setCallToActionView(callToActionView)
                root.setMediaView(mediaView)
                root.setAdFlagView(adFlagView)
                return root
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Forwards ad events unchanged to the current delegate, doing nothing once the delegate is
     * null. A close is not forwarded here; the delegate learns of it from finish or onDestroy.
     */
    private val listener = object : AdListener2() {
        override fun onAdEvent(platform: Int, mAdState: AdState, reqId: String?) {
            delegate?.onAdEvent(platform, mAdState, reqId)
        }

        override fun onAdClicked(reqId: String?) {
            delegate?.onAdClicked(reqId)
        }

        override fun onShowFailed(errMsg: String?, reqId: String?) {
            delegate?.onShowFailed(errMsg, reqId)
        }

        override fun onLoadFailed(reqId: String?) {
            delegate?.onLoadFailed(reqId)
        }

        override fun onAdClosed() {}
    }

    override fun isFullScreen(): Boolean = true

    override fun finish() {
        super.finish()
        delegate?.onAdClosed()
        // Clearing the delegate means whichever of finish or onDestroy runs first reports the
        // close, and the other does not repeat it.
        delegate = null
        pendingListener = null
    }

    override fun onResume() {
        super.onResume()
        window.decorView.let {
            // Re-applied on every resume, keeping the navigation bar hidden in sticky immersive
            // mode after the activity returns to the foreground.
            it.systemUiVisibility = it.systemUiVisibility or (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        window.navigationBarColor = Color.TRANSPARENT
        actionBar?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate?.onAdClosed()
        delegate = null
        pendingListener = null
        // Any failure while emptying the ad container is swallowed so that teardown still
        // completes.
        runCatching { (binding as NativeInterBinding).adContainer.removeAllViews() }
    }
}
