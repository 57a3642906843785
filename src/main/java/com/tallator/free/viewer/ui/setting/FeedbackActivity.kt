/*
 * Collects a feedback text and an optional contact address, validates them, and posts them as JSON
 * to the feedback endpoint. createBinding builds the binding; initViews wires the back and submit
 * buttons and attaches TextLengthWatcher, which shows the content length and enables submit only
 * when the content is non-empty. onClick checks the contact format, then the content and network
 * state, before feedback builds the request and enqueues it with a FeedbackCallback wrapped in a
 * ResultCallback.
 */
package com.tallator.free.viewer.ui.setting

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.settings.FeedbackCallback
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.tallator.free.viewer.documentreader.R
import app.ui.bindings.FeedbackActivityBinding
import java.util.regex.Pattern
import app.docs2.ApiClient
import app.docs2.ResultCallback
import office.render.DrawingUtils

class FeedbackActivity : BaseActivity(), View.OnClickListener {

    // Looks up every required child view; the first missing one is reported by its resource name.
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.a4, null, false)
        // As each lookup advances, id is updated so the exception names the view that was absent;
        // e.g. a missing submit button reports R.id.dj.
        var id = R.id.ct
        val back = ViewBindings.findChildViewById<View>(view, R.id.ct) as AppCompatImageView?
        if (back != null) {
            id = R.id.dj
            val submit = ViewBindings.findChildViewById<View>(view, R.id.dj) as MaterialButton?
            if (submit != null) {
                id = R.id.gk
                val content = ViewBindings.findChildViewById<View>(view, R.id.gk) as EditText?
                if (content != null) {
                    id = R.id.gl
                    val contact = ViewBindings.findChildViewById<View>(view, R.id.gl) as EditText?
                    if (contact != null) {
                        id = R.id.tn
                        val contentCount = ViewBindings.findChildViewById<View>(view, R.id.tn) as AppCompatTextView?
                        if (contentCount != null) {
                            // The root is cast to LinearLayout, so a different root type fails
                            // with a ClassCastException instead of the missing-view error.
                            return FeedbackActivityBinding(
                                view as LinearLayout,
                                back,
                                submit,
                                content,
                                contact,
                                contentCount
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = this.binding as FeedbackActivityBinding

        binding.back.setOnClickListener(this)
        binding.submit.setOnClickListener(this)

        binding.content.apply {
            setHorizontallyScrolling(true)
            movementMethod = ScrollingMovementMethod.getInstance()
            // The cap uses the system display metrics rather than this window's; e.g. a 2400 px
            // tall display gives a maxHeight of 800 px, beyond which the field scrolls internally.
            maxHeight = Resources.getSystem().displayMetrics.heightPixels / 3
            // Submit's enabled state follows the content only from the first text change on, since
            // the watcher sets it in afterTextChanged.
            addTextChangedListener(TextLengthWatcher(binding))
        }
    }

    override fun onClick(view: View?) {
        if (DrawingUtils.isDoubleClick()) {
            return
        }
        val binding = this.binding as FeedbackActivityBinding
        // A null view matches neither branch and falls through with no effect.
        when (view) {
            binding.back -> {
                finish()
            }
            binding.submit -> {
                // An empty contact skips validation entirely and is later sent as an empty string.
                val email = binding.contact.text.trim().toString()
                if (email.isNotEmpty()) {
                    if (!Pattern.matches(
                            "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$",
                            email
                        )
                    ) {
                        ToastUtils.showShort(getString(R.string.c8))
                        return
                    }
                }

                val content = binding.content.text.trim().toString()
                // Content that is blank after trimming returns silently; e.g. text of three spaces
                // enables submit because the watcher counts the untrimmed length, yet nothing is
                // sent.
                if (content.isNotEmpty()) {
                    // Only send when an active network connection is available
                    val connectivityManager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val info: NetworkInfo? = connectivityManager?.activeNetworkInfo
                    // With no active network, or one that is not connected, a toast is shown and
                    // nothing is sent.
                    if (info == null || !info.isConnected) {
                        ToastUtils.showShort(getString(R.string.c_))
                        return
                    }
                    feedback(email, content)
                }
            }
        }
    }

    class TextLengthWatcher(private val binding: FeedbackActivityBinding) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable counts as length 0, and the length includes surrounding whitespace.
            val len = s?.length ?: 0
            binding.contentCount.text = len.toString()
            binding.submit.isEnabled = len > 0
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Builds a JSON body with content, an empty attach field and contact, asks ApiClient for a
     * request to the feedback path, and enqueues it asynchronously so the click returns at once.
     */
    private fun feedback(email: String, content: String) {
        val callback = FeedbackCallback(this)
        try {
            val json = JsonObject()
            json.addProperty("content", content)
            json.addProperty("attach", "")
            json.addProperty("contact", email)
            val request = ApiClient.buildRequest("/system/feedback", json.toString())
            ApiClient.getClient().newCall(request).enqueue(ResultCallback(callback))
        } catch (e: Throwable) {
            e.printStackTrace()
            // A throwable while building or enqueuing the request reports false through the same
            // callback that the network path uses, synchronously on the calling thread.
            callback.invoke(false)
        }
    }
}
