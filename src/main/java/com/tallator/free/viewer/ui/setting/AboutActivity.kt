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
import base.BaseActivity
import com.tallator.free.viewer.documentreader.R
import app.ui.bindings.AboutActivityBinding
import office.render.DrawingUtils

class AboutActivity : BaseActivity(), View.OnClickListener {
    // Looks up every required child view; the first missing one is reported by its resource name.
    override fun createViewBinding(): y1.a_2 {
        val view = layoutInflater.inflate(R.layout.a3, null, false)
        // id always names the view currently being looked up, so the exception at the end reports
        // the first one that came back null.
        var id = R.id.cs
        val privacyPolicy = y1.b_2.a(R.id.cs, view) as TextView?
        if (privacyPolicy != null) {
            id = R.id.ct
            val back = y1.b_2.a(R.id.ct, view) as AppCompatImageView?
            if (back != null) {
                id = R.id.dk
                val termsOfService = y1.b_2.a(R.id.dk, view) as TextView?
                if (termsOfService != null) {
                    id = R.id.lu
                    // These views are checked only for presence; the binding keeps none of them.
                    if ((y1.b_2.a(R.id.lu, view) as AppCompatImageView?) != null) {
                        id = R.id.sx
                        if ((y1.b_2.a(R.id.sx, view) as Space?) != null) {
                            id = R.id.t_
                            if ((y1.b_2.a(R.id.t_, view) as TextView?) != null) {
                                id = R.id.tm
                                if ((y1.b_2.a(R.id.tm, view) as TextView?) != null) {
                                    id = R.id.uf
                                    if ((y1.b_2.a(R.id.uf, view) as AppCompatTextView?) != null) {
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
        val binding = getBinding() as AboutActivityBinding
        binding.back.setOnClickListener(this)
        binding.termsOfService.setOnClickListener(this)
        binding.privacyPolicy.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Taps that DrawingUtils.isDoubleClick() reports as double clicks are dropped, so one
        // gesture cannot finish or open a page twice.
        if (DrawingUtils.isDoubleClick() || view == null) {
            return
        }
        val binding = getBinding() as AboutActivityBinding

        // Identity comparison: the clicked view must be the same instance the binding holds.
        if (view === binding.back) {
            finish()
        } else if (view === binding.privacyPolicy) {
            if (!TextUtils.isEmpty("https://site.example/privacy-policy")) {
                try {
                    // ACTION_VIEW throws when no app can handle the link; the exception is
                    // swallowed, so the tap then does nothing.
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
