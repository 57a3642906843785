/*
 * Builds the edit toolbar by inflating a layout, checking that every required child exists and
 * packing the children into a binding. The close, next, previous and save buttons are forwarded to
 * a PdfEditToolHandler that is attached later. A missing view throws at construction with its
 * resource name. setControlsEnabled re-shows the bar and enables each control from its own flag,
 * and tapping the container hides the whole bar until the next call.
 */
package com.tallator.free.viewer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R
import databinding.EditToolBarBinding
import editor.PdfEditToolHandler
import viewclick.ViewClick
import viewutil.ViewLookup

open class PdfEditToolBar(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    private var toolbarHandler: PdfEditToolHandler? = null
    private val binding: EditToolBarBinding
    /**
     * The parameter order is undo, redo, save: isUndo drives the previous button and isRedo the
     * next button.
     */
    fun setControlsEnabled(isUndo: Boolean, isRedo: Boolean, isSave: Boolean) {
        this.visibility = VISIBLE
        binding.mainContainer.visibility = VISIBLE
        binding.imageNext.isEnabled = isRedo
        binding.imageSave.isEnabled = isSave
        binding.imagePrevious.isEnabled = isUndo
    }

    /**
     * Until this is called, the button clicks reach nothing because of the null-safe calls.
     */
    fun setToolbarHandle(handler: PdfEditToolHandler) {
        toolbarHandler = handler
    }

    /**
     * Returns Nothing, so the ?: chains in init always yield a non-null view.
     */
    private fun missingView(view: View, id: Int): Nothing {
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ${name}")
    }

    companion object {
        const val defaultFlag = 0
    }

    init {
        // Inflated without attaching so the layout params fit this parent, then added by hand.
        val root = LayoutInflater.from(context).inflate(R.layout.js, this, false)
        addView(root)
        val closeButton = ViewLookup.findChild(R.id.btn_close, root) as AppCompatImageView?
            ?: missingView(root, R.id.btn_close)
        val saveButton = ViewLookup.findChild(R.id.e4, root) as MaterialButton?
            ?: missingView(root, R.id.e4)
        val container = ViewLookup.findChild(R.id.ff, root) as ConstraintLayout?
            ?: missingView(root, R.id.ff)
        val group = ViewLookup.findChild(R.id.ka, root) as Group?
            ?: missingView(root, R.id.ka)
        // Looked up only to check that it exists; the Guideline is not kept in the binding.
        ViewLookup.findChild(R.id.kg, root) as Guideline?
            ?: missingView(root, R.id.kg)
        val nextButton = ViewLookup.findChild(R.id.iv_next, root) as AppCompatImageView?
            ?: missingView(root, R.id.iv_next)
        val previousButton = ViewLookup.findChild(R.id.iv_previous, root) as AppCompatImageView?
            ?: missingView(root, R.id.iv_previous)
        binding = EditToolBarBinding(
            root as ConstraintLayout,
            closeButton,
            saveButton,
            container,
            group,
            nextButton,
            previousButton
        )
        ViewClick.setOnClick(closeButton) { toolbarHandler?.onCloseEdit() }
        ViewClick.setOnClick(nextButton) { toolbarHandler?.onNext() }
        ViewClick.setOnClick(previousButton) { toolbarHandler?.onPrevious() }
        ViewClick.setOnClick(saveButton) { toolbarHandler?.onSave() }
        // Hides this whole toolbar; setControlsEnabled makes it visible again.
        container.setOnClickListener { this@PdfEditToolBar.visibility = GONE }
    }
}
