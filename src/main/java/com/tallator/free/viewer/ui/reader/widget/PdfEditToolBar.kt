/*
 * Provides the editing toolbar. It inflates its layout, binds the close, add, next and previous
 * controls, and forwards each click to the PdfEditToolbarHandler the host assigns. The handler is
 * nullable, so clicks before it is set do nothing. setButtonsEnabled shows the bar and sets which
 * of the three navigation controls accept input.
 */
package com.tallator.free.viewer.ui.reader.widget

import android.view.View
import androidx.viewbinding.ViewBindings


import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

import com.google.android.material.button.MaterialButton
import com.tallator.free.viewer.documentreader.R

import databinding.PdfEditToolBarBinding

import editor.PdfEditToolbarHandler

import utils.ViewClickHelper

open class PdfEditToolBar(context: Context, attr: AttributeSet?) :
	ConstraintLayout(context, attr, 0) {
	private val binding: PdfEditToolBarBinding

	@JvmField
	var toolbarHandler: PdfEditToolbarHandler? = null

	init {
		val view = LayoutInflater.from(context).inflate(R.layout.kh, this, false)
		addView(view)
		// Fails fast with the resource name if the layout lacks a required view.
		fun missingView(id: Int): Nothing = throw NullPointerException(
			"Missing required view with ID: " + view.resources.getResourceName(id)
		)
		val btnClose = ViewBindings.findChildViewById<View>(view, com.tradplus.ads.R.id.btn_close) as AppCompatImageView?
			?: missingView(com.tradplus.ads.R.id.btn_close)
		val btnAdd = ViewBindings.findChildViewById<View>(view, R.id.f7) as MaterialButton? ?: missingView(R.id.f7)
		val childViews = ViewBindings.findChildViewById<View>(view, R.id.gj) as ConstraintLayout? ?: missingView(R.id.gj)
		val group = ViewBindings.findChildViewById<View>(view, R.id.kn) as Group? ?: missingView(R.id.kn)
		// The guideline is looked up only to confirm it exists; the result is not kept in the
		// binding.
		ViewBindings.findChildViewById<View>(view, R.id.ks) as Guideline? ?: missingView(R.id.ks)
		val ivNext = ViewBindings.findChildViewById<View>(view, R.id.iv_next) as AppCompatImageView? ?: missingView(R.id.iv_next)
		val ivPrevious = ViewBindings.findChildViewById<View>(view, R.id.iv_previous) as AppCompatImageView?
			?: missingView(R.id.iv_previous)

		// The layout root must be a ConstraintLayout, or this cast throws during construction.
		binding = PdfEditToolBarBinding(view as ConstraintLayout, btnClose, btnAdd, childViews, group, ivNext, ivPrevious)
		ViewClickHelper.setOnSingleClick(btnClose) {
			toolbarHandler?.onClose()
		}
		ViewClickHelper.setOnSingleClick(ivNext) {
			toolbarHandler?.onNext()
		}
		ViewClickHelper.setOnSingleClick(ivPrevious) {
			toolbarHandler?.onPrevious()
		}
		ViewClickHelper.setOnSingleClick(btnAdd) {
			toolbarHandler?.onAdd()
		}

		// An empty listener makes the container clickable, so taps on its blank areas are consumed
		// here instead of reaching views underneath.
		childViews.setOnClickListener { }
	}

	/**
	 * Also forces the bar and its content visible, so calling this both shows the toolbar and
	 * updates the button states.
	 */
	fun setButtonsEnabled(
		previousEnabled: Boolean,
		nextEnabled: Boolean,
		closeEnabled: Boolean
	) {
		visibility = VISIBLE
		binding.childViews.visibility = VISIBLE
		binding.ivPrevious.isEnabled = previousEnabled
		binding.ivNext.isEnabled = nextEnabled
		binding.btnClose.isEnabled = closeEnabled
	}

	fun setToolbarHandle(handler: PdfEditToolbarHandler) {
		toolbarHandler = handler
	}

	companion object {
		const val DEFAULT_STATE = 0
	}
}
