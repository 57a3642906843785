/*
 * Builds the editing handle bar by inflating a layout and looking up each required child by id. A
 * missing view fails at construction with the resource name. The children are packed into a
 * binding, and each add button is wired to one PdfEditHandler action. Clicks are null-safe because
 * the handler arrives later through setPdfEditHandler. The remaining methods switch the visibility
 * and selected state of the bar's sections, and the animation callbacks use the animating flag to
 * keep the edit handle shown while an animation runs.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import callback.HandleBarCallback
import clickutil.ClickBinder
import com.blankj.utilcode.util.ToastUtils
import com.tallator.free.viewer.documentreader.R
import databinding.EditHandleBarBinding
import editor.PdfEditHandler
import viewutil.ViewLookup

class PdfEditHandleBar(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0),
    Animation.AnimationListener {
    /**
     * Set by showHandle and cleared by onAnimationEnd; while it is true, onAnimationStart forces
     * editHandle visible.
     */
    var animating = false
    var handleCallback: HandleBarCallback? = null
    /**
     * Null until setPdfEditHandler is called, so clicks before then do nothing.
     */
    private var pdfEditHandler: PdfEditHandler? = null

    private val binding: EditHandleBarBinding

    private val mToastUtils by lazy {
        ToastUtils.make().setNotUseSystemToast() as ToastUtils
    }

    init {
        // Inflates against this view without attaching, so the layout params are built for this
        // parent; addView then attaches the root.
        val root = LayoutInflater.from(context).inflate(R.layout.iy, this, false)
        addView(root)
        val textBoxContainer = ViewLookup.findChild(R.id.oo, root) as AppCompatTextView?
            ?: missingView(root, R.id.oo)
        val indicatorBar = ViewLookup.findChild(R.id.op, root) as AppCompatTextView?
            ?: missingView(root, R.id.op)
        val imageStyle = ViewLookup.findChild(R.id.or, root) as AppCompatTextView?
            ?: missingView(root, R.id.or)
        val imageColor = ViewLookup.findChild(R.id.ot, root) as AppCompatTextView?
            ?: missingView(root, R.id.ot)
        val imageStroke = ViewLookup.findChild(R.id.oy, root) as AppCompatTextView?
            ?: missingView(root, R.id.oy)
        val editHandle = ViewLookup.findChild(R.id.pr, root) as AppCompatTextView?
            ?: missingView(root, R.id.pr)
        val editStyle = ViewLookup.findChild(R.id.rj, root) as LinearLayout?
            ?: missingView(root, R.id.rj)
        val editMenu = ViewLookup.findChild(R.id.rk, root) as LinearLayoutCompat?
            ?: missingView(root, R.id.rk)
        val editPanel = ViewLookup.findChild(R.id.rl, root) as LinearLayoutCompat?
            ?: missingView(root, R.id.rl)
        val recyclerView = ViewLookup.findChild(R.id.wv, root) as RecyclerView?
            ?: missingView(root, R.id.wv)
        val primaryActionText = ViewLookup.findChild(R.id.a3i, root) as AppCompatTextView?
            ?: missingView(root, R.id.a3i)
        val secondaryActionText = ViewLookup.findChild(R.id.a3j, root) as AppCompatTextView?
            ?: missingView(root, R.id.a3j)
        // The cast requires the layout's root to be a LinearLayoutCompat, otherwise construction
        // throws.
        binding = EditHandleBarBinding(
            root as LinearLayoutCompat,
            textBoxContainer,
            indicatorBar,
            imageStyle,
            imageColor,
            imageStroke,
            editHandle,
            editStyle,
            editMenu,
            editPanel,
            recyclerView,
            primaryActionText,
            secondaryActionText
        )
        indicatorBar.setOnClickListener {
            pdfEditHandler?.onAddBadge()
        }
        textBoxContainer.setOnClickListener {
            pdfEditHandler?.onAddBox()
        }
        editHandle.setOnClickListener {
            pdfEditHandler?.onAddSignature()
        }
        imageStyle.setOnClickListener {
            pdfEditHandler?.onAddRectangle()
        }
        imageStroke.setOnClickListener {
            pdfEditHandler?.onAddStroke()
        }
        ClickBinder.bind(imageColor) {
            pdfEditHandler?.onAddColor()
        }
        ClickBinder.bind(primaryActionText) {
            pdfEditHandler?.onAddOval()
        }
        ClickBinder.bind(secondaryActionText) {
            pdfEditHandler?.onAddHorizontalLine()
        }
        // Starts with the style section and edit handle hidden and the menu shown.
        showDefaultState()
    }

    /**
     * Returns Nothing, so it can sit on the right of ?: and make each looked-up view non-null.
     */
    private fun missingView(view: View, id: Int): Nothing {
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ${name}")
    }

    fun setPdfEditHandler(handle: PdfEditHandler) {
        pdfEditHandler = handle
    }


    /**
     * Shows the bar, restores the indicator background colour and clears the selected flag on four
     * buttons; the other views are left as they were.
     */
    fun resetSelection() {
        this.visibility = VISIBLE

        binding.indicatorBar.setBackgroundColor(ContextCompat.getColor(context, R.color.a1_))

        binding.imageStyle.isSelected = false
        binding.imageColor.isSelected = false
        binding.imageStroke.isSelected = false

        binding.textBoxContainer.isSelected = false
    }

    /**
     * Does nothing unless both the bar and the handle are currently visible.
     */
    fun hideHandle() {
        if (this.visibility != VISIBLE) {
            return
        }
        if (binding.editHandle.visibility != VISIBLE) {
            return
        }
        binding.editHandle.visibility = GONE
    }

    /**
     * Nothing happens while the bar itself is not visible; otherwise the flag is set so that
     * onAnimationStart keeps the handle shown.
     */
    fun showHandle() {
        if (this.visibility != VISIBLE) {
            return
        }
        animating = true
        binding.editHandle.visibility = VISIBLE
    }


    fun showDefaultState() {
        binding.editStyle.visibility = GONE
        binding.editMenu.visibility = VISIBLE
        binding.editHandle.visibility = GONE
    }

    /**
     * Shows the handle again at the start of an animation only when showHandle raised the flag.
     */
    override fun onAnimationStart(animation: Animation?) {
        if (animating) {
            binding.editHandle.visibility = VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        animating = false
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    companion object {
        /**
         * Eight colour resources, kept in this order as an index-addressed palette.
         */
        val colorResIds = arrayOf(
            R.color.n4,
            R.color.n5,
            R.color.n6,
            R.color.n7,
            R.color.n8,
            R.color.n9,
            R.color.n_,
            R.color.na
        )
    }
}
