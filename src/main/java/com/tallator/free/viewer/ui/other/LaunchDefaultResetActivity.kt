/*
 * Shows a confirm button wired to ResetClickListener with the value 2 and paints the status bar
 * with a color resource. createBinding verifies the layout's required children, and initViews uses
 * the resulting binding.
 */
package com.tallator.free.viewer.ui.other

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import clicks.ResetClickListener
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import databinding.LaunchDefaultResetBinding

class LaunchDefaultResetActivity : BaseActivity() {

    public override fun initViews(savedInstanceState: Bundle?) {
        (binding as LaunchDefaultResetBinding).confirmButton.setOnClickListener(ResetClickListener(this, 2))

        val color: Int = ContextCompat.getColor(this, R.color.ar)
        // Paint the status bar with the given color
        try {
            val window: Window = this.getWindow()
            // statusBarColor only takes effect when system bar backgrounds are drawn and
            // translucent status is off, so both flags are set first. Any Throwable from these
            // calls is swallowed and the screen opens with its default bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
        } catch (_: Throwable) {
        }
    }

    /**
     * The button and two other children are checked in turn, with id tracking the current one for
     * the error message. The RelativeLayout and the text at R.id.a4y are required but not kept, so
     * the binding holds only the root and the button.
     */
    public override fun createBinding(): LaunchDefaultResetBinding {
        val view = layoutInflater.inflate(R.layout.`as`, null, false)
        var id = R.id.eu
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.eu)
        if (button != null) {
            id = R.id.zc
            if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.zc) != null) {
                id = R.id.a4y
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a4y) != null) {
                    return LaunchDefaultResetBinding(view as LinearLayout, button)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val defaultRequestCode = 0
    }
}
