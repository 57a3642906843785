/*
 * Captures a hand-drawn signature and saves it through SignViewModel. The activity wires the
 * layout's cancel, clear, save and colour controls to a SignatureView. It listens to that view's
 * state to enable or disable saving. Colour picks are stored in the view model and turned into the
 * pen colour, and a true value from the view model's result finishes the screen with RESULT_OK.
 */
package com.tallator.free.viewer.ui.reader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import ext.setClickHandler
import color.ColorChooserListener
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import com.tallator.free.viewer.ui.reader.widget.SignatureView
import com.tallator.free.viewer.ui.widget.ColorChoosePanel
import databinding.SignBinding
import app.viewmodel.BaseActivity
import sign.SignViewModel
import sign.saveSignature
import signature.SignatureListener
import signature.SignatureState
import util.WindowUtils
import util.dp

class SignMainActivity :
    BaseActivity<SignViewModel, SignBinding>(),
    ColorChooserListener,
    SignatureListener {

    override fun observeData() {
        super.observeData()

        // Only an explicit true counts as success; false or null leaves the screen open.
        viewModel.result.observe(this) {
            if (it == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun createBinding(): SignBinding {
        val binding = inflateBinding()
        // The status bar is switched to light mode as a side effect of building the binding.
        WindowUtils.setLightStatusBar(this, true)

        return binding
    }

    /**
     * Each required child is looked up in turn, and the first one missing ends the chain. The id
     * variable always holds the id of the view being checked, so the exception names the view that
     * was missing.
     */
    fun inflateBinding(): SignBinding {
        val view = layoutInflater.inflate(R.layout.au, null, false)
        var id = com.appsflyer.R.id.action_bar
        // The action bar is checked for presence only and is not passed into SignBinding.
        if (ViewBindings.findChildViewById<View>(view, com.appsflyer.R.id.action_bar) as LinearLayout? != null) {
            id = R.id.e9
            val cancelText = ViewBindings.findChildViewById<View>(view, R.id.e9) as AppCompatTextView?
            if (cancelText != null) {
                id = R.id.el
                val saveButton = ViewBindings.findChildViewById<View>(view, R.id.el) as MaterialButton?
                if (saveButton != null) {
                    id = R.id.fh
                    val clearButton = ViewBindings.findChildViewById<View>(view, R.id.fh) as ImageView?
                    if (clearButton != null) {
                        id = R.id.h1
                        val colorPanel = ViewBindings.findChildViewById<View>(view, R.id.h1) as ColorChoosePanel?
                        if (colorPanel != null) {
                            id = R.id.sign_divider
                            val divider = ViewBindings.findChildViewById<View>(view, R.id.sign_divider)
                            if (divider != null) {
                                id = R.id.a0q
                                // The R.id.a0q container is likewise required to exist but is not
                                // kept in the binding.
                                if (ViewBindings.findChildViewById<View>(view, R.id.a0q) as ConstraintLayout? != null) {
                                    id = R.id.a0t
                                    val signatureView = ViewBindings.findChildViewById<View>(view, R.id.a0t) as SignatureView?
                                    if (signatureView != null) {
                                        return SignBinding(
                                            view as ConstraintLayout,
                                            cancelText,
                                            saveButton,
                                            clearButton,
                                            colorPanel,
                                            divider,
                                            signatureView
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its resource name so the error message can be read.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews(bundle: Bundle?) {

        binding.cancelText.setClickHandler {
            finish()
        }

        // Clears the drawing points, last coordinates and state, then redraws the bitmap within
        // the view's current bounds.
        binding.clearButton.setClickHandler {
            binding.signatureView.run {
                signatureState = null
                previousPoint = null
                currentPoint = null
                lastX = 0f
                lastY = 0f
                resetBitmap(boundLeft, boundTop, boundRight, boundBottom)
                postInvalidate()
                // The listener receives a null state here, and onSignatureStateChanged then
                // disables the save button.
                signatureListener?.onSignatureStateChanged(signatureState)
            }
        }

        binding.signatureView.signatureListener = this

        binding.saveButton.setClickHandler {

            // So sánh với bitmap trống để biết người dùng đã ký chưa
            val isBitmapClear = binding.signatureView.run {
                // Builds a bitmap with the same size and config, fills it with the background
                // colour and compares pixels. An unchanged canvas therefore counts as blank, and a
                // null drawnBitmap counts as not blank.
                val sameAsBlank = drawnBitmap?.run {
                    Bitmap.createBitmap(width, height, config)?.let {
                        val canvas = Canvas(it)
                        canvas.drawColor(backgroundColor)
                        drawnBitmap?.sameAs(it)
                    }
                }
                sameAsBlank == true
            }

            val signature = binding.signatureView.getSignatureBitmap()

            // Saving happens only when a signature bitmap exists and differs from a blank canvas;
            // otherwise the tap does nothing.
            if (signature != null && !isBitmapClear) {
                // The save runs in the view model's scope; success is reported through result,
                // which the observer in observeData handles.
                viewModel.viewModelScope.launch {
                    viewModel.saveSignature(this@SignMainActivity, signature)
                }
            }
        }

        // The colour panel is set up only when the view model already holds a selected colour,
        // with 48 dp passed as its size.
        viewModel.selectedColor.value?.let {
            binding.colorPanel.setup(
                this,
                it,
                48f.dp
            )
        }
    }

    /**
     * newColor is a colour resource id: the raw id is stored in the view model, and the resolved
     * colour value goes to the pen.
     */
    override fun onColorSelected(newColor: Int) {
        viewModel.run {
            selectedColor.value = newColor
        }
        binding.signatureView.setPaintColor(ContextCompat.getColor(this, newColor))
    }

    override fun onSignatureStateChanged(state: SignatureState?) {
        // Any non-null state, meaning the user has started to draw, enables saving.
        binding.saveButton.isEnabled = state != null
    }
}
