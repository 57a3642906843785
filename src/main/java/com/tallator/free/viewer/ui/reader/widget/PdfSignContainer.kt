/*
 * Hosts signature overlays on a PDF reader page and reports user edits to them. Drag and delete
 * callbacks from the decoration base class turn a SignElement into sign data through SignUtils.
 * That data goes to operationHandler under an operation name; deletes run at once, while moves are
 * posted to the element's view. refreshSelectedImage re-renders the selected signature into the
 * image container of its page, and calls the caller's callback itself whenever there is nothing to
 * render. Page lookups need renderView set; while it is null, the refresh falls straight to the
 * callback.
 */
package com.tallator.free.viewer.ui.reader.widget

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import jb.SignData
import kb.NoOpOperationHandler
import kb.OperationHandler
import kotlin.jvm.internal.Lambda
import ob.ElementFinder
import pb.BoxViewGroup
import pb.DecorationController.DecorationActionMode
import pb.DecorationElement
import pb.DecorationListener
import pb.DecorationViewGroup
import rb.TaskRunnable
import uc.RefreshCallback
import uc.RenderView
import uc.SignElement
import uc.SignUtils

class PdfSignContainer(context: Context, attrs: AttributeSet?) : DecorationViewGroup(context, attrs, 0), DecorationListener {
    var renderView: RenderView? = null
    val operationHandler: OperationHandler = NoOpOperationHandler
    private val mVibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    private var isMoving = false

    override fun onElementDelete(element: DecorationElement?) {
        // Only removals made in delete-button mode vibrate and are reported; removals in any other
        // mode are ignored here.
        if (mDecorationActionMode === DecorationActionMode.CLICK_BUTTON_DELETE) {
            mVibrator?.vibrate(10)
            val signElement = element as? SignElement
            if (signElement != null) {
                applyOperation(signElement, "OPERATION_DELETE", useImmediate = false)
            }
        }
    }

    override fun onMoveStart(element: DecorationElement?) {
        isMoving = true
    }

    override fun onMoveEnd(element: DecorationElement?) {
        val signElement = element as? SignElement
        // Elements that are not SignElement are not reported, but the flag below is still reset.
        if (isMoving && signElement != null) {
            applyOperation(signElement, "OPERATION_MOVE", useImmediate = true)
        }
        // Cleared on every end, so a later end with no matching start reports nothing.
        isMoving = false
    }

    override fun getBoxViewGroup(): BoxViewGroup {
        return this
    }

    override fun onElementDeselect(element: DecorationElement?) {
        clearSelection()
    }

    override fun refreshUnlessDeleting() {
        // Skipped in delete-button mode; otherwise the selection is re-rendered with no callback.
        if (mDecorationActionMode != null && mDecorationActionMode === DecorationActionMode.CLICK_BUTTON_DELETE) {
            return
        }
        refreshSelectedImage(null)
    }

    override fun addElement(item: SignData) {
        val signElement = SignElement(
            context,
            item.source,
            item.width,
            item.height,
            item.rotation
        )
        signElement.alpha = item.alpha
        signElement.x = item.x
        signElement.y = item.y
        attachElement(signElement, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        needAutoUnSelect = false
        pendingUnselect = false
        mAttachedViews.add(this)
    }

    /**
     * Every exit that does not reach loadImage invokes refreshCallback directly: no selected
     * SignElement, an empty element list, no sign data, or no view for the page. Otherwise the
     * callback is handed to loadImage wrapped in RefreshCallback.
     */
    fun refreshSelectedImage(refreshCallback: Function0<Unit>?) {
        val signElement = selectElement as? SignElement
        if (signElement != null && elementList.isNotEmpty()) {
            val signData = SignUtils.toSignData(signElement, renderView)
            if (signData != null) {
                val currentRenderView = renderView
                val element = if (currentRenderView != null) {
                    // The page index from SignUtils picks which page view receives the image.
                    ElementFinder.findViewByPage(currentRenderView, SignUtils.getPageIndex(signElement, currentRenderView))
                } else {
                    null
                }
                if (element == null) {
                    refreshCallback?.invoke()
                } else {
                    element.imageContainer?.loadImage(
                        signData,
                        false,
                        RefreshCallback(this, refreshCallback)
                    )
                }
            } else {
                refreshCallback?.invoke()
            }
        } else {
            refreshCallback?.invoke()
        }
    }

    private fun applyOperation(
        element: SignElement,
        operationType: String,
        useImmediate: Boolean
    ) {
        // Sign data is computed when the task runs, not here, so a posted move reads the element's
        // state at run time.
        val task = OperationTask(element, this, operationType)
        if (useImmediate) {
            // Deferred until the element's view has been laid out
            element.view?.post(TaskRunnable(task, 1))
        } else {
            task.invoke()
        }
    }

    private class OperationTask(
        private val element: SignElement,
        private val container: PdfSignContainer,
        private val operationType: String
    ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            val signData = SignUtils.toSignData(element, container.renderView)
            // When no sign data can be built, nothing is sent to the handler.
            if (signData != null) {
                container.operationHandler.execute(operationType, signData, true)
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
