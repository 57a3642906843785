/*
 * Provides the bottom bar for PDF text editing. It inflates its layout, binds the child views into
 * a hand-built binding, and wires clicks that toggle style selections, switch between the tool
 * panel and the color panel, and forward edit actions to the PdfEditHandler the host supplies.
 * Four style clicks are gated on colorView having a background, and resetHandles is what sets one.
 * After attach it waits for a finished layout, then posts ShowToolbarTask, which may add a
 * one-time guide overlay. showEditDialog removes that overlay, then either shows EditTipDialog or
 * starts editing directly, depending on a stored MMKV flag.
 */
package com.tallator.free.viewer.ui.reader.widget

import androidx.viewbinding.ViewBindings


import adapter.OnOptionSelectedListener
import adapter.OptionAdapter
import adapter.OptionCallback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import com.tencent.mmkv.MMKV

import common.AnalyticsTracker
import common.PreferenceStore

import data.EditOptions

import databinding.PdfEditHandleBarBinding

import dialog.EditTipDialog
import dialog.EditTipListener

import editor.EditGuideView
import editor.PdfEditHandler

import ext.ClickExtensions

import guide.GuideState

import model.EditOption

import core.MmkvInitializer

import utils.ViewClickHelper

class PdfEditHandleBar(
    context: Context, attr: AttributeSet?
) : ConstraintLayout(context, attr, 0), Animation.AnimationListener, EditTipListener, OnOptionSelectedListener {
    /**
     * Built by hand in init from the looked-up views; every later method reaches the panels and
     * buttons through it.
     */
    private val binding: PdfEditHandleBarBinding

    private val mToastUtils: ToastUtils by lazy {
        ToastUtils.make()
    }

    /**
     * Nullable, and every use goes through ?., so edit actions do nothing until the host assigns
     * it here or through setPdfEditHandler.
     */
    @JvmField
    var pdfEditHandler: PdfEditHandler? = null
    @JvmField
    var callback: OptionCallback? = null
    /**
     * showPanel sets this to true; hidePanel and onAnimationEnd set it to false. onAnimationStart
     * reveals stylePanel only while it is true.
     */
    private var pendingShow = false
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // bar's single child.
        val view = LayoutInflater.from(context).inflate(R.layout.jo, this, false)
        addView(view)
        // Fails fast with the resource name when the layout lacks a required ID, instead of
        // failing later on a null.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
        val contentLayout = ViewBindings.findChildViewById<View>(view, R.id.ej) as LinearLayout? ?: missingView(R.id.ej)
        val deleteButton = ViewBindings.findChildViewById<View>(view, R.id.f4) as View? ?: missingView(R.id.f4)
        val textButton = ViewBindings.findChildViewById<View>(view, R.id.s3) as AppCompatTextView? ?: missingView(R.id.s3)
        val strikeButton = ViewBindings.findChildViewById<View>(view, R.id.s4) as AppCompatTextView? ?: missingView(R.id.s4)
        val colorView = ViewBindings.findChildViewById<View>(view, R.id.s6) as AppCompatTextView? ?: missingView(R.id.s6)
        val regularButton = ViewBindings.findChildViewById<View>(view, R.id.s7) as AppCompatTextView? ?: missingView(R.id.s7)
        val cursiveButton = ViewBindings.findChildViewById<View>(view, R.id.sb) as AppCompatTextView? ?: missingView(R.id.sb)
        val underlineButton = ViewBindings.findChildViewById<View>(view, R.id.t6) as AppCompatTextView? ?: missingView(R.id.t6)
        val stylePanel = ViewBindings.findChildViewById<View>(view, R.id.ue) as LinearLayoutCompat? ?: missingView(R.id.ue)
        val colorPanel = ViewBindings.findChildViewById<View>(view, R.id.uf) as RelativeLayout? ?: missingView(R.id.uf)
        val toolPanel = ViewBindings.findChildViewById<View>(view, R.id.ug) as LinearLayoutCompat? ?: missingView(R.id.ug)
        val extraPanel = ViewBindings.findChildViewById<View>(view, R.id.uq) as LinearLayoutCompat? ?: missingView(R.id.uq)
        val colorList = ViewBindings.findChildViewById<View>(view, R.id.zj) as RecyclerView? ?: missingView(R.id.zj)
        val optionList = ViewBindings.findChildViewById<View>(view, R.id.zp) as RecyclerView? ?: missingView(R.id.zp)
        val cancelButton = ViewBindings.findChildViewById<View>(view, R.id.a0s) as AppCompatTextView? ?: missingView(R.id.a0s)
        val closeButton = ViewBindings.findChildViewById<View>(view, R.id.a0u) as AppCompatTextView? ?: missingView(R.id.a0u)
        val rectangleButton = ViewBindings.findChildViewById<View>(view, R.id.a5p) as AppCompatTextView? ?: missingView(R.id.a5p)
        val imageButton = ViewBindings.findChildViewById<View>(view, R.id.a5q) as AppCompatTextView? ?: missingView(R.id.a5q)
        val undoButton = ViewBindings.findChildViewById<View>(view, R.id.a5r) as AppCompatTextView? ?: missingView(R.id.a5r)

        // The layout root must be a LinearLayoutCompat, or this cast throws ClassCastException
        // during construction.
        binding = PdfEditHandleBarBinding(
            view as LinearLayoutCompat, contentLayout,
            deleteButton, textButton, strikeButton, colorView, regularButton,
            cursiveButton, underlineButton, stylePanel, colorPanel, toolPanel,
            extraPanel, colorList, optionList, cancelButton, closeButton,
            rectangleButton, imageButton, undoButton
        )

        // Strike toggles freely; unlike the buttons wired through setStyleClick, it does not need
        // a color to be set first.
        ViewClickHelper.setOnClick(strikeButton) {
            binding.strikeButton.isSelected = !binding.strikeButton.isSelected
        }
        // Keeps exactly one of toolPanel and colorPanel shown. For example, if colorPanel is
        // VISIBLE, a click shows toolPanel and hides colorPanel.
        val toggleColorPanel: () -> Unit = {
            if (binding.colorPanel.visibility == VISIBLE) {
                binding.toolPanel.visibility = View.VISIBLE
                binding.colorPanel.visibility = View.GONE
            } else {
                binding.toolPanel.visibility = View.GONE
                binding.colorPanel.visibility = View.VISIBLE
            }
        }
        setStyleClick(textButton, toggleColorPanel)
        val toggleUnderline: () -> Unit = {
            binding.underlineButton.isSelected = !binding.underlineButton.isSelected
        }
        setStyleClick(underlineButton, toggleUnderline)
        val openColorPanel: () -> Unit = {
            binding.colorPanel.visibility = View.VISIBLE
            binding.toolPanel.visibility = View.GONE
        }
        setStyleClick(colorView, openColorPanel)
        // Cursive and regular are mutually exclusive: selecting one clears the other, and clicking
        // the selected one again does not deselect it.
        val selectCursive: () -> Unit = {
            binding.cursiveButton.isSelected = true
            binding.regularButton.isSelected = false
        }
        setStyleClick(cursiveButton, selectCursive)
        // Wired without the color gate, so regular can be chosen even before colorView has a
        // background.
        ClickExtensions.setOnClick(regularButton) {
            binding.regularButton.isSelected = true
            binding.cursiveButton.isSelected = false
        }
        ClickExtensions.setOnClick(cancelButton) {
            resetPanels()
        }
        // showPanel does nothing while the whole bar is not VISIBLE.
        ClickExtensions.setOnClick(rectangleButton) {
            showPanel()
        }
        ClickExtensions.setOnClick(imageButton) {
            pdfEditHandler?.startTextEdit(null, null)
        }
        ClickExtensions.setOnClick(undoButton) {
            hidePanel()
        }
        // Hides the entire bar. After this, showPanel and hidePanel return early until
        // resetHandles makes the bar VISIBLE again.
        ClickExtensions.setOnClick(closeButton) {
            visibility = View.GONE
        }
        ClickExtensions.setOnClick(deleteButton) {
            showEditDialog()
        }

        (context as? AppCompatActivity)?.let {
            // Registration must happen before the activity reaches STARTED, which is why it runs
            // in the constructor. Contexts that are not an AppCompatActivity leave resultLauncher
            // null.
            resultLauncher = it.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
            }
        }

        // Sets the starting state: only the tool panel is shown.
        resetPanels()
    }

    // Style buttons only react once a text color is in place; otherwise a hint is shown.
    private inline fun setStyleClick(view: View, noinline action: () -> Unit) {
        ViewClickHelper.setOnClick(view) {
            // colorView has no background until resetHandles sets one, so these clicks only show
            // the toast until then.
            if (binding.colorView.background == null) {
                mToastUtils.show("The black text color can only be changed after it has been used.")
                return@setOnClick
            }
            action()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // If a layout has already finished and none is pending, the bar's size and position are
        // final and the task can be posted right away.
        val parentIsReady = ViewCompat.isLaidOut(this)
        if (parentIsReady && !isLayoutRequested) {
            post(ShowToolbarTask(this))
        } else {
            this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener before posting means one task per attach; otherwise
                    // every relayout would post another one.
                    v.removeOnLayoutChangeListener(this)
                    // Posting runs the task after the current layout pass, when height and window
                    // location are valid.
                    post(ShowToolbarTask(this@PdfEditHandleBar))
                }
            })
        }
    }

    /**
     * Reveals the style panel only when showPanel asked for it before this animation started.
     */
    override fun onAnimationStart(animation: Animation?) {
        if (pendingShow) {
            binding.stylePanel.visibility = VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        pendingShow = false
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    /**
     * Called by OptionAdapter, which receives this bar as its listener in setupColorList.
     */
    override fun onOptionSelected(option: EditOption) {
        pdfEditHandler?.applyOption(option)
    }


    /**
     * Called from EditTipDialog. It re-enters showEditDialog, which reads the stored flag again.
     */
    override fun onEditClick() {
        showEditDialog()
    }

    fun showEditDialog() {
        // The guide overlay is removed first so it does not stay above the dialog or the edit
        // mode.
        removeToolbarOverlay()
        var skipTip = false
        if (!TextUtils.isEmpty("Ecu11eEg")) {
            try {
                // Double-checked lazy setup: the second null check under the class lock stops two
                // threads that both passed the first check from initializing twice.
                if (PreferenceStore.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (PreferenceStore.mmkv == null) {
                            MmkvInitializer.initialize()
                            PreferenceStore.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                val mmkv = PreferenceStore.mmkv
                if (mmkv != null) {
                    // A missing key reads as false, so the dialog is shown.
                    skipTip = mmkv.decodeBool("Ecu11eEg", false)
                }
            } catch (e: Throwable) {
            }
        }
        //show Dialog
        val dialog = when (skipTip) {
            // Any storage failure above is swallowed and leaves skipTip false, so the dialog is
            // shown in that case too.
            true -> null
            else -> {
                EditTipDialog().apply {
                    arguments = Bundle()
                }
            }
        }
        if (dialog != null) {
            // When the context is not an AppCompatActivity, neither the dialog nor text editing
            // starts.
            val activity = context as? AppCompatActivity
            if (activity != null) {
                dialog.listener = this
                dialog.showDialog(activity.supportFragmentManager)
            }
        } else {
            AnalyticsTracker.logEvent("edit_text_click")
            pdfEditHandler?.startTextEdit(null, null)
        }
    }

    fun setupColorList() {
        // Copying into a new ArrayList gives the adapter a list that is separate from the one
        // getAll returns.
        val colorNames = ArrayList(EditOptions.getAll())
        binding.optionList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Passing this bar as the listener routes each selected option to onOptionSelected and
            // then on to the handler.
            adapter = OptionAdapter(colorNames, this@PdfEditHandleBar)
        }
    }

    fun removeToolbarOverlay() {
        val activity = context as? AppCompatActivity
        if (activity != null && GuideState.isShowing) {
            // The overlay is found through a view inside it and removed only if that view's parent
            // is an EditGuideView. The showing flag is cleared either way.
            val decorView = activity.window.decorView as ViewGroup
            (decorView.findViewById<ConstraintLayout>(R.id.hq)?.parent as? EditGuideView)?.let {
                decorView.removeView(it)
            }
            GuideState.isShowing = false
        }
    }


    fun hidePanel() {
        // Returns early when the bar is hidden or the style panel is already hidden; otherwise it
        // cancels any pending reveal.
        if (visibility != VISIBLE || binding.stylePanel.visibility != VISIBLE) return
        pendingShow = false
        binding.stylePanel.visibility = View.GONE
    }

    fun showPanel() {
        if (visibility != VISIBLE) return
        pendingShow = true
        binding.stylePanel.visibility = VISIBLE
    }

    /**
     * Restores the starting layout: tool panel shown, and the color, style and extra panels
     * hidden.
     */
    fun resetPanels() {
        binding.apply {
            toolPanel.visibility = VISIBLE
            colorPanel.visibility = View.GONE
            stylePanel.visibility = View.GONE
            extraPanel.visibility = View.GONE
        }
    }

    /**
     * Makes the bar visible again and gives colorView a background, which opens the color gate in
     * setStyleClick. It also clears all four style selections.
     */
    fun resetHandles() {
        this.visibility = VISIBLE
        binding.colorView.setBackgroundColor(
            ContextCompat.getColor(context, R.color.sc)
        )
        binding.regularButton.isSelected = false
        binding.cursiveButton.isSelected = false
        binding.underlineButton.isSelected = false
        binding.strikeButton.isSelected = false
    }

    fun setPdfEditHandler(handle: PdfEditHandler) {
        pdfEditHandler = handle
    }

    companion object {
        /**
         * Eight color resource IDs, exposed as a plain static field for Java callers.
         */
        @JvmField
        val colorIds: Array<Int> = arrayOf(
            R.color.e7,
            R.color.e8,
            R.color.e9,
            R.color.e_,
            R.color.ea,
            R.color.eb,
            R.color.ec,
            R.color.ed
        )
    }
}
