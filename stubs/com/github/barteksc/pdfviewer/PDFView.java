// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, drawn by native pdfium, which can't
// load on the JVM): a plain view that shows one page at a time, fitted to the view and drawn by pdfbox-android. A swipe
// up or down turns the page, a tap goes to the OnTapListener. The document is opened in a task on the main looper, so
// every listener runs on the main thread once load() has returned and the looper has run.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfiumCore;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class PDFView extends RelativeLayout {

    public PdfFile pdfFile;
    public final AnimationManager animationManager;
    private final PdfiumCore pdfiumCore;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private final Paint paint = new Paint();
    private Configurator config;
    private Runnable pendingLoad;
    private int currentPage;
    private Bitmap pageBitmap;
    private int renderedPage = -1;
    // vertical shift of the page while a swipe or its slide runs
    private float slideOffset;
    private boolean dragging;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        pdfiumCore = new PdfiumCore(context);
        animationManager = new AnimationManager(context);
        gestures = new GestureDetector(context, new Gestures());
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pdfFile == null ? 0 : pdfFile.getPagesCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Pages follow one another from top to bottom. */
    public boolean isSwipeVertical() {
        return true;
    }

    /** With one page shown at a time, only a document of one page fits the view. */
    public boolean documentFitsView() {
        return getPageCount() <= 1;
    }

    /** 0 on the first page, 1 on the last. */
    public float getPositionOffset() {
        // Counts whole pages rather than scroll distance: with 5 pages, index 2 gives 2/4 = 0.5,
        // and no value between pages occurs. AndroidPdfViewer's offset follows the scroll
        // continuously.
        int count = getPageCount();
        return count > 1 ? currentPage / (float) (count - 1) : 0f;
    }

    public void jumpTo(int page) {
        showPage(page, true);
    }

    /** Shows the page at the given place in the document (0 first page, 1 last page). */
    public void setPositionOffset(float progress, boolean moveHandle) {
        int count = getPageCount();
        if (count > 0) {
            // Snaps to the nearest page instead of scrolling to the exact place. For example, 4
            // pages and progress 0.5 give round(0.5 × 3) = round(1.5) = 2, the third page.
            showPage(Math.round(Math.max(0f, Math.min(1f, progress)) * (count - 1)), moveHandle);
        }
    }

    /** Ends a slide in progress: the current page settles in place. */
    public void performPageSnap() {
        // Only ends the slide, because the page in view is already whole. AndroidPdfViewer instead
        // scrolls to the nearest page boundary.
        animationManager.stopFling();
        slideOffset = 0f;
        invalidate();
    }

    /** Closes the document (or drops a load not yet run) and forgets the listeners. */
    public void recycle() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        animationManager.stopFling();
        if (config != null && config.scrollHandle != null) {
            config.scrollHandle.destroyLayout();
        }
        if (pdfFile != null) {
            pdfFile.dispose();
        }
        pdfFile = null;
        config = null;
        pageBitmap = null;
        renderedPage = -1;
        currentPage = 0;
        slideOffset = 0f;
        invalidate();
    }

    private void showPage(int page, boolean moveHandle) {
        Configurator c = config;
        int count = getPageCount();
        if (c == null || count == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, count - 1));
        animationManager.stopFling();
        slideOffset = 0f;
        renderPage();
        invalidate();
        if (c.onPageChange != null) {
            c.onPageChange.onPageChanged(currentPage, count);
        }
        float offset = getPositionOffset();
        if (c.scrollHandle != null && moveHandle && !documentFitsView()) {
            c.scrollHandle.setPageNum(currentPage + 1);
            c.scrollHandle.setScroll(offset);
            c.scrollHandle.scheduleHide();
        }
        if (c.onPageScroll != null) {
            c.onPageScroll.onPageScrolled(offset);
        }
    }

    /** Draws the current page as large as the view allows, less the spacing around it. */
    private void renderPage() {
        Configurator c = config;
        if (c == null || pdfFile == null || renderedPage == currentPage) {
            return;
        }
        // The whole page is drawn into one bitmap, with no tiles or zoom levels. For example, a
        // 1000 × 800 view with ratio 1.414 gives 1414 px high, too tall, so the bitmap is 566 ×
        // 800.
        int width = getWidth() - 2 * c.spacing;
        int height = getHeight() - 2 * c.spacing;
        if (width <= 0 || height <= 0) {
            return;
        }
        renderedPage = currentPage;
        pageBitmap = null;
        try {
            float ratio = pdfFile.pageRatio(currentPage);
            int w = width;
            int h = Math.round(width * ratio);
            if (h > height) {
                h = height;
                w = Math.round(height / ratio);
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
            pdfFile.renderPage(bitmap, currentPage, c.annotationRendering);
            pageBitmap = bitmap;
        } catch (RuntimeException e) {
            if (c.onPageError != null) {
                c.onPageError.onPageError(e);
            } else {
                Log.e("PDFView", "page " + currentPage + " cannot be drawn", e);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderedPage = -1;
        renderPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = pageBitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f,
                    (getHeight() - bitmap.getHeight()) / 2f + slideOffset, paint);
        }
    }

    @Override
    public void computeScroll() {
        if (animationManager.flinging) {
            if (animationManager.scroller.computeScrollOffset()) {
                slideOffset = animationManager.scroller.getCurrY();
                postInvalidateOnAnimation();
            } else {
                animationManager.flinging = false;
                slideOffset = 0f;
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pdfFile == null) {
            return super.onTouchEvent(event);
        }
        // There is no zoom: pinches and double taps do nothing here, unlike AndroidPdfViewer.
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            endSwipe(0);
        }
        return true;
    }

    /** Turns the page when flung (direction 1 next, -1 previous) or dragged a quarter of the view, then slides it in. */
    private void endSwipe(int direction) {
        dragging = false;
        // A drag turns the page only past a quarter of the view, 200 px in an 800 px view.
        // AndroidPdfViewer scrolls freely between pages.
        float threshold = getHeight() / 4f;
        if (direction == 0 && Math.abs(slideOffset) > threshold) {
            direction = slideOffset < 0 ? 1 : -1;
        }
        int page = Math.max(0, Math.min(currentPage + direction, getPageCount() - 1));
        int start = Math.round(slideOffset);
        if (page != currentPage) {
            start += page > currentPage ? getHeight() : -getHeight();
            showPage(page, true);
        }
        slideOffset = start;
        animationManager.startSlide(start);
        postInvalidateOnAnimation();
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            animationManager.stopFling();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Configurator c = config;
            if (c == null) {
                return false;
            }
            if (c.onTap != null) {
                c.onTap.onTap();
            }
            ScrollHandle handle = c.scrollHandle;
            if (handle != null && !documentFitsView()) {
                if (handle.isHandleVisible()) {
                    handle.hide();
                } else {
                    handle.show();
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            dragging = true;
            slideOffset -= distanceY;
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            endSwipe(velocityY < 0 ? 1 : -1);
            return true;
        }
    }

    /** Settings of one document, then load(). */
    public class Configurator {

        private final Uri uri;
        private String password;
        private int defaultPage;
        private int spacing;
        private boolean annotationRendering;
        private boolean antialiasing = true;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private OnTapListener onTap;
        private ScrollHandle scrollHandle;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Space around the page, in dp. */
        public Configurator spacing(int spacing) {
            // Shrinks the page by twice this on each axis. In AndroidPdfViewer, spacing is the gap
            // between pages.
            this.spacing = Math.round(spacing * getResources().getDisplayMetrics().density);
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScroll) {
            this.onPageScroll = onPageScroll;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageError) {
            this.onPageError = onPageError;
            return this;
        }

        public Configurator onTap(OnTapListener onTap) {
            this.onTap = onTap;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Drops the document shown before and opens this one on the main looper's next turn. */
        public void load() {
            recycle();
            config = this;
            paint.setAntiAlias(antialiasing);
            paint.setFilterBitmap(antialiasing);
            pendingLoad = this::open;
            handler.post(pendingLoad);
        }

        private void open() {
            pendingLoad = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new FileNotFoundException(String.valueOf(uri));
                }
                pdfFile = new PdfFile(pdfiumCore, pdfiumCore.newDocument(in.readAllBytes(), password));
            } catch (Exception e) {
                // a PdfPasswordException when the password is missing or wrong
                if (onError != null) {
                    onError.onError(e);
                } else {
                    Log.e("PDFView", "cannot open " + uri, e);
                }
                return;
            }
            if (scrollHandle != null) {
                scrollHandle.setupLayout(PDFView.this);
            }
            if (onLoad != null) {
                onLoad.loadComplete(pdfFile.getPagesCount());
            }
            showPage(defaultPage, false);
        }
    }
}
