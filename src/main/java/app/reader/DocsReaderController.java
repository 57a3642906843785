/*
 * Connects the reader activity to the ReaderDocument engine: showDocument creates the engine with
 * this controller as listener, and its callbacks add the engine view to the container, report the
 * opened file type, update the page indicator, post full-screen changes to the UI thread and
 * confirm closing. State sits in public fields; toast and container are never assigned in this
 * class, so the callbacks that use them do nothing until something else sets them. Many callbacks
 * are empty.
 */
package app.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.ui.reader.DocsReaderActivity;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import app.docs2.ReportStats;
import app.dialog.ConfirmDialog;
import app.ui.bindings.ReaderBinding;
import tasks.UiTask;
import pages.PageHelper;
import document.ReaderDocument;
import document.ReaderListener;

public final class DocsReaderController implements ReaderListener {

  @NotNull
  public final DocsReaderActivity activity;
  /**
   * Only stored and read back by setFullScreen and isFullScreen; applyFullScreen does not change
   * it.
   */
  public boolean fullScreen;
  public Toast toast;
  /**
   * Null until showDocument runs; every callback that uses it checks for null first.
   */
  public ReaderDocument player;
  public FrameLayout container;

  public DocsReaderController(@NotNull DocsReaderActivity ac) {
    activity = ac;
  }

  /**
   * Opens the activity's document in the engine, which reports back to this controller. The engine
   * enters and leaves full screen through ActivityUiCallback and draws into a reused bitmap.
   */
  public void showDocument() {
    ReaderDocument player = new ReaderDocument(this, new ActivityUiCallback(this), new ReusableBitmapProvider());
    this.player = player;
    // The engine is assigned to the field before open, so callbacks fired during open can already
    // reach it.
    player.open(activity.getIntent().getData());
  }


  @Override
  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  @Override
  public boolean isFullScreen() {
    return fullScreen;
  }

  @Override
  public void cancelToast() {
    Toast t = toast;
    if (t != null) {
      t.cancel();
    }
  }

  @Override
  public void showToast(String msg) {
    // A null message is ignored, and without a toast nothing is shown.
    if (msg == null) return;
    Toast t = toast;
    if (t != null) {
      t.setText(msg);
      t.show();
    }
  }

  @Override
  public void onPageChanged() {
  }

  @Override
  public void onZoomChanged() {
  }

  @Override
  public void onSave() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onRestore() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onNightModeChanged() {
  }

  @Override
  public void onSelectionChanged() {
  }

  @Override
  public void onRotate() {
  }

  @Override
  public void onDocumentReady() {
    // The view is added only when container, engine and engine view all exist; the stats report
    // below runs either way.
    ViewGroup c = container;
    if (c != null) {
      ReaderDocument player = this.player;
      if (player != null) {
        View apmPlayer = player.getView();
        if (apmPlayer != null) {
          c.addView(apmPlayer, new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
      }
    }
    DocsReaderActivity activity = this.activity;
    ReportStats reportStats = ReportStats.INSTANCE;
    String str = activity.getIntent().getStringExtra("doc_type");
    // A missing doc_type extra is reported as "OTHER".
    if (str == null) str = "OTHER";
    reportStats.reportOpenFiles(str, activity.fromFileManager);
  }

  @Override
  public void onDocumentClosed() {
  }

  @Override
  public void onPageScrolled() {
  }

  @Override
  public void getPageListViewMovingPosition() {
  }

  @Override
  public void onKeyDown() {
  }

  @Override
  public void onKeyUp() {
  }

  @Override
  public void applyFullScreen(boolean fullScreen) {
    // Posts the same kind of UiTask as ActivityUiCallback, carrying the requested flag.
    this.activity.runOnUiThread(new UiTask(2, this.activity, fullScreen));
  }

  @Override
  public void onLongPress() {
  }

  @Override
  @NotNull
  public DocsReaderActivity getActivity() {
    return this.activity;
  }

  @Override
  public void updatePageIndicator() {
    ReaderDocument player = this.player;
    if (player != null) {
      int state = player.state;
      // The indicator is updated only in engine states 0 and 2; in any other state it is left as
      // it was.
      if (state == 0 || state == 2) {
        String totalPages = "0";
        // Both properties are read with default "0"; a null result or null toString keeps "0".
        Object result = player.getProperty(536870923, "0");
        if (result != null) {
          String str = result.toString();
          if (str != null) {
            totalPages = str;
          }
        }
        String currentPage = "0";
        Object result2 = player.getProperty(536870924, "0");
        if (result2 != null) {
          String str = result2.toString();
          if (str != null) {
            currentPage = str;
          }
        }
        DocsReaderActivity activity = this.activity;
        int page = 0;
        // Unparsable strings fall back to 0 instead of throwing.
        try {
          page = Integer.parseInt(currentPage);
        } catch (Throwable ignored) {
        }
        int total = 0;
        try {
          total = Integer.parseInt(totalPages);
        } catch (Throwable ignored) {
        }
        // Example: total 10 and current 10 give pageIndex -1, current 4 gives 4, and total 0 or
        // unparsable gives 0 whatever the current page.
        if (total > 0) {
          // the last page is stored as -1
          if (page == total) {
            page = -1;
          }
        } else {
          page = 0;
        }
        activity.pageIndex = page;
        AppCompatTextView indicator = ((ReaderBinding) activity.getBinding()).pageIndicator;
        indicator.setVisibility(View.VISIBLE);
        // Shows the raw strings, so "4 / 10" appears even when the stored index differs or parsing
        // failed.
        indicator.setText(currentPage + " / " + totalPages);
      }
    }
  }

  @Override
  public void onTouch() {
  }

  @Override
  public void onCreateOptions() {
  }

  @Override
  public void onLayoutChanged() {
  }

  @Override
  public void confirmClose() {
    DocsReaderActivity docsReaderActivity = this.activity;
    String str = docsReaderActivity.getString(R.string.cd);
    // Whether the dialog is dismissed or sends any fragment event, the listener finishes the
    // activity.
    new ConfirmDialog(docsReaderActivity.getString(R.string.cj), str, new FinishOnDismissListener(this)).show(docsReaderActivity.getSupportFragmentManager());
  }

  @Override
  @NotNull
  public File getStorageDir() {
    // getExternalFilesDir returns null when shared storage is unavailable, so internal files
    // storage is used instead.
    File filesDir = activity.getExternalFilesDir(null);
    if (filesDir == null) {
      filesDir = activity.getFilesDir();
    }
    return filesDir;
  }

  @Override
  public Integer getCurrentPageIndex() {
    // The start_page the activity was opened with, until the engine reports a page.
    return activity.pageIndex;
  }

  @Override
  @NotNull
  public PageHelper createHelper(Context context) {
    return new PageHelper(context);
  }

}
