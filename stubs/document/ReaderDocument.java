// Stand-in for the office-document engine (document.ReaderDocument; the native engine is not served): opens a file and
// shows its text in a scrolling view, read as plain text or with Apache POI for Word, Excel and PowerPoint files. Its
// pages are those the document names: the sheets of a workbook, the slides of a presentation, the page count a Word
// file records (else one page per screen of text); it opens at the listener's getCurrentPageIndex() once laid out. The
// file is read in a task on the main looper, so the listener hears of it on the main thread once open() has returned
// and the looper has run; a file that cannot be read goes to the listener's confirmClose().
package document;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.poi.POIDocument;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.ooxml.POIXMLDocument;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pages.PageHelper;
import viewer.BitmapProvider;
import viewer.UiEvents;

public class ReaderDocument {

    public static final int PROPERTY_PAGE_COUNT = 536870923;
    public static final int PROPERTY_CURRENT_PAGE = 536870924;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_LOADING = 1;
    public static final byte STATE_READY = 2;
    private static final byte EVENT_FULL_SCREEN = 2;

    public byte state = STATE_IDLE;
    public final Control control = new Control();

    private final ReaderListener listener;
    private final UiEvents uiEvents;
    private final BitmapProvider bitmaps;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLoad;
    private PageHelper helper;
    private PageView view;
    private TextView text;
    // where each sheet or slide starts in the text; null for a flowing text
    private List<Integer> sectionStarts;
    private int namedPages;
    private int shownPage;
    private int shownCount;
    // the 0-based page to go to once the text is laid out
    private int startPage;

    public ReaderDocument(ReaderListener listener, UiEvents uiEvents, BitmapProvider bitmaps) {
        this.listener = listener;
        this.uiEvents = uiEvents;
        this.bitmaps = bitmaps;
    }

    public void open(Uri uri) {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
        }
        state = STATE_LOADING;
        pendingLoad = () -> load(uri);
        handler.post(pendingLoad);
    }

    /** The document's view, null until the document is ready. */
    public View getView() {
        return view;
    }

    /** PROPERTY_PAGE_COUNT and PROPERTY_CURRENT_PAGE (1-based) once the document is ready, else defaultValue. */
    public Object getProperty(int id, String defaultValue) {
        if (state != STATE_READY) {
            return defaultValue;
        }
        if (id == PROPERTY_PAGE_COUNT) {
            return pageCount();
        }
        if (id == PROPERTY_CURRENT_PAGE) {
            return currentPage();
        }
        return defaultValue;
    }

    public void dispose() {
        control.stop();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        text = null;
        bitmaps.release();
        bitmaps.onDestroy();
        if (state == STATE_READY) {
            listener.onDocumentClosed();
        }
        state = STATE_IDLE;
    }

    private void load(Uri uri) {
        pendingLoad = null;
        Activity activity = listener.getActivity();
        CharSequence content;
        try {
            content = read(activity, uri);
        } catch (Exception e) {
            Log.e("ReaderDocument", "cannot read " + uri, e);
            state = STATE_IDLE;
            listener.confirmClose();
            return;
        }
        helper = listener.createHelper(activity);
        text = new TextView(activity);
        int padding = helper.padding();
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setText(content);
        text.setOnClickListener(v -> toggleFullScreen());
        view = new PageView(activity);
        view.setFillViewport(true);
        view.addView(text);
        startPage = listener.getCurrentPageIndex();
        state = STATE_READY;
        listener.onDocumentReady();
        showPage();
    }

    private CharSequence read(Context context, Uri uri) throws IOException {
        byte[] data;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            data = in.readAllBytes();
        }
        sectionStarts = null;
        namedPages = 0;
        FileMagic magic = FileMagic.valueOf(data);
        String name = displayName(context, uri).toLowerCase(Locale.ROOT);
        if (!name.matches(".*\\.(docx?|xlsx?|pptx?)") && magic != FileMagic.OLE2 && magic != FileMagic.OOXML) {
            return new String(data, StandardCharsets.UTF_8).replace("\uFEFF", "");
        }
        try (POITextExtractor extractor = ExtractorFactory.createExtractor(new ByteArrayInputStream(data))) {
            Object document = extractor.getDocument();
            if (document instanceof Workbook) {
                DataFormatter formatter = new DataFormatter();
                formatter.setUseCachedValuesForFormulaCells(true);
                List<String> sheets = new ArrayList<>();
                for (Sheet sheet : (Workbook) document) {
                    StringBuilder rows = new StringBuilder(sheet.getSheetName()).append('\n');
                    for (Row row : sheet) {
                        for (Cell cell : row) {
                            rows.append(formatter.formatCellValue(cell)).append('\t');
                        }
                        rows.append('\n');
                    }
                    sheets.add(rows.toString());
                }
                return sections(sheets);
            }
            if (extractor instanceof SlideShowExtractor) {
                SlideShowExtractor slides = (SlideShowExtractor) extractor;
                List<String> texts = new ArrayList<>();
                for (Object slide : slides.getDocument().getSlides()) {
                    texts.add(slides.getText((Slide) slide));
                }
                return sections(texts);
            }
            if (document instanceof POIXMLDocument) {
                namedPages = ((POIXMLDocument) document).getProperties().getExtendedProperties().getPages();
            } else if (document instanceof POIDocument) {
                SummaryInformation info = ((POIDocument) document).getSummaryInformation();
                namedPages = info == null ? 0 : info.getPageCount();
            }
            return extractor.getText();
        }
    }

    /** The sections one after another, each remembered as a page. */
    private CharSequence sections(List<String> texts) {
        StringBuilder all = new StringBuilder();
        sectionStarts = new ArrayList<>();
        for (String section : texts) {
            sectionStarts.add(all.length());
            all.append(section.trim()).append("\n\n");
        }
        return all;
    }

    private static String displayName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // the name is then taken from the path
            }
        }
        String last = uri.getLastPathSegment();
        return last == null ? "" : last;
    }

    private int pageCount() {
        if (sectionStarts != null) {
            return sectionStarts.size();
        }
        return helper.pageCount(namedPages, text == null ? 0 : text.getHeight(), view == null ? 0 : view.getHeight());
    }

    private int currentPage() {
        if (text == null || view == null) {
            return 1;
        }
        Layout layout = text.getLayout();
        if (sectionStarts != null) {
            if (layout == null || sectionStarts.isEmpty()) {
                return sectionStarts.isEmpty() ? 0 : 1;
            }
            if (view.getScrollY() > 0 && !view.canScrollVertically(1)) {
                return sectionStarts.size();
            }
            int line = layout.getLineForVertical(Math.max(0, view.getScrollY() - text.getPaddingTop()));
            int offset = layout.getLineStart(line);
            int page = 1;
            while (page < sectionStarts.size() && sectionStarts.get(page) <= offset) {
                page++;
            }
            return page;
        }
        return helper.pageAt(view.getScrollY(), text.getHeight(), view.getHeight(), pageCount());
    }

    /** Scrolls to the start page once the text is laid out (a page past the last goes to the last). */
    private void goToStartPage() {
        Layout layout = text.getLayout();
        if (startPage <= 0 || layout == null || view.getHeight() == 0) {
            return;
        }
        int page = Math.min(startPage, pageCount() - 1);
        startPage = 0;
        if (sectionStarts != null) {
            view.scrollTo(0, layout.getLineTop(layout.getLineForOffset(sectionStarts.get(page))) + text.getPaddingTop());
        } else {
            view.scrollTo(0, helper.scrollFor(page + 1, text.getHeight(), view.getHeight(), pageCount()));
        }
    }

    /** Tells the listener when the page or the count changed. */
    private void showPage() {
        if (state != STATE_READY) {
            return;
        }
        int count = pageCount();
        int page = currentPage();
        if (count != shownCount || page != shownPage) {
            shownCount = count;
            shownPage = page;
            listener.onPageChanged();
            listener.updatePageIndicator();
        }
    }

    private void toggleFullScreen() {
        boolean fullScreen = !listener.isFullScreen();
        listener.setFullScreen(fullScreen);
        if (fullScreen) {
            uiEvents.onEvent(EVENT_FULL_SCREEN);
        } else {
            uiEvents.onRefresh();
        }
    }

    /** Stops the engine's work: a read not yet run is dropped and the drawing bitmaps are let go. */
    public final class Control {

        public void stop() {
            if (pendingLoad != null) {
                handler.removeCallbacks(pendingLoad);
                pendingLoad = null;
                state = STATE_IDLE;
            }
            bitmaps.onStop();
        }
    }

    /** The scrolling view; it draws its visible part through a bitmap of the BitmapProvider. */
    private final class PageView extends ScrollView {

        PageView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            goToStartPage();
            showPage();
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            listener.onPageScrolled();
            showPage();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            Bitmap buffer = bitmaps.obtainBitmap(getWidth(), getHeight());
            if (buffer == null) {
                super.dispatchDraw(canvas);
                return;
            }
            buffer.eraseColor(Color.WHITE);
            Canvas offscreen = new Canvas(buffer);
            offscreen.translate(-getScrollX(), -getScrollY());
            super.dispatchDraw(offscreen);
            canvas.drawBitmap(buffer, getScrollX(), getScrollY(), null);
        }
    }
}
