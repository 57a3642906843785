/*
 * Provides the draggable scroll indicator for a PDFView through the ScrollHandle contract.
 * setupLayout must run first to attach the view and store pdfView; until then setScroll does
 * nothing and touches get default handling. setScroll maps the viewer's scroll to pixels along the
 * swipe axis, while dragging moves the handle and pushes an offset back into the PDFView. Both
 * paths go through setPosition, which clamps the handle and updates the shared scrollPosition.
 */
package app.pdf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.AnimationManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.tallator.free.viewer.documentreader.R;

public final class PdfScrollHandle extends AppCompatImageView implements ScrollHandle {

    public static final int INITIAL_OFFSET = 0;

    /**
     * Offset in pixels that setPosition subtracts from each requested position and then recomputes
     * from the handle's new place; callers add it back before calling setPosition.
     */
    public float scrollPosition = 0.0F;

    /**
     * Distance from the finger's raw coordinate to the handle's top or left edge at press, kept so
     * dragging does not make the handle jump to the finger.
     */
    public float touchOffset;

    public PDFView pdfView;

    public final Handler handler = new Handler();

    /**
     * Kept as one instance so removeCallbacks can cancel a pending hide; a new lambda each time
     * would not match the posted one.
     */
    public final Runnable hideRunnable = this::hide;

    public PdfScrollHandle(Context context) {
        super(context);
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.fy);
        // Without the drawable nothing is attached and pdfView stays null, so setScroll does
        // nothing.
        if (drawable == null) {
            return;
        }

        this.setImageDrawable(drawable);
        
        int align;
        // When pdfView.isSwipeVertical() is true, the handle moves along Y using heights. Otherwise
        // it moves along X using widths.
        if (pdfView.isSwipeVertical()) {
            align = RelativeLayout.ALIGN_PARENT_RIGHT;
        } else {
            // For horizontal swiping the image is turned 90 degrees about its centre and pinned to
            // the bottom edge instead of the right.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            this.setPivotX((float)width / 2.0F);
            this.setPivotY((float)height / 2.0F);
            this.setRotation(90.0F);
            align = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(align);
        pdfView.addView(this, lp);
        this.pdfView = pdfView;
    }

    @Override
    public final void destroyLayout() {
        PDFView pdfView = this.pdfView;
        if (pdfView != null) {
            pdfView.removeView(this);
        }
    }

    @Override
    public void setScroll(float position) {
        if (!this.isHandleVisible()) {
            this.setVisibility(VISIBLE);
        } else {
            // Already visible: cancel any pending hide so the handle stays shown while scrolling
            // continues.
            this.handler.removeCallbacks(this.hideRunnable);
        }
        PDFView pdfView = this.pdfView;
        if (pdfView != null) {
            // position is scaled by the view size along the swipe axis; for example 0.25 on a 2000
            // px tall view requests 500 px.
            float size = pdfView.isSwipeVertical() ? (float)pdfView.getHeight() : (float)pdfView.getWidth();

            this.setPosition(size * position);
        }
    }

    private void setPosition(float pos) {
        if (!Float.isInfinite(pos) && !Float.isNaN(pos)) {
            PDFView pdfView = this.pdfView;
            if (pdfView != null) {
                float pdfViewSize;
                if (pdfView.isSwipeVertical()) {
                    pdfViewSize = (float)pdfView.getHeight();
                } else {
                    pdfViewSize = (float)pdfView.getWidth();
                }

                // Clamps to [0, size minus 40 dp]: on a 1000 px view at density 2, 40 dp is 80 px,
                // so 950 becomes 920.
                pos = pos - this.scrollPosition;
                if (pos < 0.0F) {
                    pos = 0.0F;
                } else {
                    float maxPos = pdfViewSize - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)40, this.getContext()
                        .getResources().getDisplayMetrics());
                    if (pos > maxPos) {
                        pos = maxPos;
                    }
                }

                if (pdfView.isSwipeVertical()) {
                    this.setY(pos);
                } else {
                    this.setX(pos);
                }

                float handlePos;
                float handleSize;
                int parentSize;
                if (this.pdfView.isSwipeVertical()) {
                    handlePos = this.getY();
                    handleSize = (float)this.getHeight();
                    parentSize = this.pdfView.getHeight();
                } else {
                    handlePos = this.getX();
                    handleSize = (float)this.getWidth();
                    parentSize = this.pdfView.getWidth();
                }

                // Recomputes the shared offset: with the handle at 200 px, old offset 0, parent
                // 1000 px and handle 50 px, it becomes 200 / 1000 * 50 = 10.
                this.scrollPosition = (handlePos + this.scrollPosition) / (float)parentSize * handleSize;
                this.invalidate();
            }
        }
    }

    @Override
    public final boolean isHandleVisible() {
        int visibility = this.getVisibility();
        return visibility == View.VISIBLE;
    }

    @Override
    public final void show() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public final void hide() {
        this.setVisibility(INVISIBLE);
    }

    @Override
    public final void scheduleHide() {
        // Hides the handle after one second unless setScroll or a new press removes the callback
        // first.
        this.handler.postDelayed(this.hideRunnable, 1000L);
    }

    @Override
    public void setPageNum(int pageNum) {

    }

    // Dragging the handle scrolls the document; lifting the finger schedules hiding the handle.
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        PDFView pdfView = this.pdfView;
        // Touches are handled only when pages exist and pdfView.documentFitsView() is false.
        // Otherwise the default view handling applies.
        if (pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView()) {
            PDFView pdfEvent = this.pdfView;
            if (pdfEvent != null) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A press stops any fling in progress so the viewer's own animation does
                        // not fight the drag, and cancels a pending hide.
                        AnimationManager animator = pdfEvent.animationManager;
                        animator.flinging = false;
                        animator.scroller.forceFinished(true);
                        this.handler.removeCallbacks(this.hideRunnable);

                        if (pdfEvent.isSwipeVertical()) {
                            this.touchOffset = event.getRawY() - this.getY();
                        } else {
                            this.touchOffset = event.getRawX() - this.getX();
                        }
                        // fall through: the press also moves the handle
                    case MotionEvent.ACTION_MOVE:
                        if (pdfEvent.isSwipeVertical()) {
                            // scrollPosition is added here because setPosition subtracts it again;
                            // the resulting offset, divided by the handle's height, is passed to
                            // the PDFView.
                            this.setPosition(event.getRawY() - this.touchOffset + this.scrollPosition);
                            pdfEvent.setPositionOffset(this.scrollPosition / (float) this.getHeight(), false);
                        } else {
                            this.setPosition(event.getRawX() - this.touchOffset + this.scrollPosition);
                            pdfEvent.setPositionOffset(this.scrollPosition / (float) this.getWidth(), false);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Release starts the delayed hide and lets the viewer snap to a page.
                        this.scheduleHide();
                        pdfEvent.performPageSnap();
                        return true;
                    default:
                        return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
