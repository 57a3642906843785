// Stand-in for the office-document engine's listener (document.ReaderListener; the native engine is not served): what
// the engine asks of and tells the app. This engine calls getActivity, createHelper, onDocumentReady, onPageChanged,
// onPageScrolled, updatePageIndicator, isFullScreen, setFullScreen, confirmClose (the file cannot be read),
// getCurrentPageIndex and onDocumentClosed; the others are hooks of the real engine.
package document;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import pages.PageHelper;

public interface ReaderListener {

    void setFullScreen(boolean fullScreen);

    boolean isFullScreen();

    void cancelToast();

    void showToast(String msg);

    void onPageChanged();

    void onZoomChanged();

    void onSave();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestore();

    void onStart();

    void onResume();

    void onNightModeChanged();

    void onSelectionChanged();

    void onRotate();

    void onDocumentReady();

    void onDocumentClosed();

    void onPageScrolled();

    void getPageListViewMovingPosition();

    void onKeyDown();

    void onKeyUp();

    void applyFullScreen(boolean fullScreen);

    void onLongPress();

    Activity getActivity();

    void updatePageIndicator();

    void onTouch();

    void onCreateOptions();

    void onLayoutChanged();

    void confirmClose();

    File getStorageDir();

    /** 0-based page to open the document at. */
    Integer getCurrentPageIndex();

    PageHelper createHelper(Context context);
}
