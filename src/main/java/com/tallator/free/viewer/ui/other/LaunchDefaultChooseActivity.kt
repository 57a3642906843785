/*
 * Shows a title built from a string resource and the app's name, plus a confirm button whose
 * clicks go to ChooseClickListener. createBinding inflates the layout and checks its child views
 * one by one. initViews then fills the title and wires the button, casting binding to
 * LaunchDefaultChooseBinding before each use.
 */
package com.tallator.free.viewer.ui.other

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import databinding.LaunchDefaultChooseBinding
import otherui.ChooseClickListener

class LaunchDefaultChooseActivity : BaseActivity() {

    public override fun initViews(savedInstanceState: Bundle?) {
        // The title is the string resource, a space, then the app's name.
        val appName = getString(R.string.jt) + " ${com.blankj.utilcode.util.AppUtils.getAppName()}"
        (binding as LaunchDefaultChooseBinding).titleText.text = appName

        (binding as LaunchDefaultChooseBinding).confirmButton.setOnClickListener(ChooseClickListener(this, 0))
    }

    /**
     * Before each check, id is set to the child being checked. On the first null, getResourceName
     * reports that child in the NullPointerException. Only the button and the title text reach the
     * binding; the two RelativeLayouts, the ImageView and the text at R.id.a4x must be present but
     * are not stored.
     */
    public override fun createBinding(): LaunchDefaultChooseBinding {
        val view = layoutInflater.inflate(R.layout.ak, null, false)
        var id = R.id.eu
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.eu)
        if (button != null) {
            id = R.id.zc
            if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.zc) != null) {
                id = R.id.zd
                if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.zd) != null) {
                    id = R.id.a4w
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.a4w) != null) {
                        id = R.id.a4x
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a4x) != null) {
                            id = R.id.a4y
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.a4y)
                            if (title != null) {
                                return LaunchDefaultChooseBinding(view as LinearLayout, button, title)
                            }
                        }
                    }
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
