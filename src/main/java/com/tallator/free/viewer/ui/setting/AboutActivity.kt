/*
 * Shows a screen with a back control and two text links: back closes the screen, and each link
 * opens a fixed web address through a view intent. createBinding inflates the layout and checks
 * its child views before building the binding that initViews and onClick cast this.binding to, so
 * both depend on that binding being an AboutActivityBinding. A single click listener routes taps
 * by comparing the tapped view against the bound views.
 */
package com.tallator.free.viewer.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.tallator.free.viewer.documentreader.R
import app.ui.bindings.AboutActivityBinding
import office.render.DrawingUtils

class AboutActivity : BaseActivity(), View.OnClickListener {
    // Looks up every required child view; the first missing one is reported by its resource name.
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a3, null, false)
        // id always holds the ID being checked, so the throw after the nested checks reports the
        // lookup that failed; e.g. if the back image is missing, id is R.id.ct when the exception
        // is built.
        var id = R.id.cs
        val privacyPolicy = ViewBindings.findChildViewById<View>(view, R.id.cs) as TextView?
        if (privacyPolicy != null) {
            id = R.id.ct
            val back = ViewBindings.findChildViewById<View>(view, R.id.ct) as AppCompatImageView?
            if (back != null) {
                id = R.id.dk
                val termsOfService = ViewBindings.findChildViewById<View>(view, R.id.dk) as TextView?
                if (termsOfService != null) {
                    id = R.id.lu
                    // The views from here on are checked for presence but not passed to the
                    // binding, yet a layout without any one of them still makes creation fail.
                    if ((ViewBindings.findChildViewById<View>(view, R.id.lu) as AppCompatImageView?) != null) {
                        id = R.id.sx
                        if ((ViewBindings.findChildViewById<View>(view, R.id.sx) as Space?) != null) {
                            id = R.id.t_
                            if ((ViewBindings.findChildViewById<View>(view, R.id.t_) as TextView?) != null) {
                                id = R.id.tm
                                if ((ViewBindings.findChildViewById<View>(view, R.id.tm) as TextView?) != null) {
                                    id = R.id.uf
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.uf) as AppCompatTextView?) != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // another root type fails here with a ClassCastException
                                        // rather than the missing-view error.
                                        return AboutActivityBinding(
                                            view as ConstraintLayout,
                                            privacyPolicy,
                                            back,
                                            termsOfService
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The cast assumes this.binding came from createBinding above; any other binding type
        // throws here.
        val binding = this.binding as AboutActivityBinding
        binding.back.setOnClickListener(this)
        binding.termsOfService.setOnClickListener(this)
        binding.privacyPolicy.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A tap that DrawingUtils.isDoubleClick reports as a repeat, or a null view, is dropped
        // before the binding is read.
        if (DrawingUtils.isDoubleClick() || view == null) {
            return
        }
        val binding = this.binding as AboutActivityBinding

        // Identity comparison (===) matches only the exact view instances held by the binding.
        if (view === binding.back) {
            finish()
        } else if (view === binding.privacyPolicy) {
            if (!TextUtils.isEmpty("https://site.example/privacy-policy")) {
                try {
                    // Any exception from starting the activity, such as no installed app handling
                    // the view intent, is swallowed, so the tap does nothing visible.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/privacy-policy")))
                } catch (ignored: Exception) {
                }
            }
        } else if (view === binding.termsOfService && !TextUtils.isEmpty("https://site.example/terms-of-service")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/terms-of-service")))
            } catch (ignored: Exception) {
            }
        }
    }
}
