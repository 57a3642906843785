/*
 * Robolectric tests of home once file access is granted. readyDevice mounts storage, grants
 * access, chooses English and stops ads from filling. Setup then writes two PDFs and one .docx
 * into Documents and starts ReaderHomeActivity. Tests pick a type page (0 PDF, 1 Word), poll the
 * adapter's titles through names, and tap row and dialog views by resource id. They then check the
 * list contents, the files left on disk and the intents started. names strips extensions, so
 * "report.pdf" is listed as "report".
 */
package com.tallator.free.viewer.ui.home;

import static com.tallator.free.viewer.ui.home.HomeScreens.await;
import static com.tallator.free.viewer.ui.home.HomeScreens.component;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialog;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialogView;
import static com.tallator.free.viewer.ui.home.HomeScreens.document;
import static com.tallator.free.viewer.ui.home.HomeScreens.names;
import static com.tallator.free.viewer.ui.home.HomeScreens.nextStarted;
import static com.tallator.free.viewer.ui.home.HomeScreens.row;
import static com.tallator.free.viewer.ui.home.HomeScreens.tap;
import static com.tallator.free.viewer.ui.home.HomeScreens.typeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tallator.free.viewer.ui.reader.PDFReaderActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ConfirmDialog;
import app.dialog.FileDetailsDialog;
import app.dialog.MessageDialog;
import app.dialog.TextInputDialog;
import app.home.DocumentListFragment;
import app.ui.bindings.ActivityBinding;
import localserver.LocalServer;

/** Home with access to the device's files: the lists by type and filter, and what a row offers. */
@RunWith(RobolectricTestRunner.class)
public class HomeDocumentsTest {
    private File report;
    private File letter;
    private ReaderHomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @After
    public void adsBack() {
        // AdStandIn settings are static, so they are reset after each test rather than left for
        // the next.
        adstandin.AdStandIn.reset();
    }

    @Before
    public void homeWithDocuments() throws Exception {
        HomeScreens.readyDevice();
        // report and letter are kept to check files on disk; notes only adds a second PDF.
        report = document("report.pdf");
        letter = document("letter.docx");
        document("notes.pdf");
        home = Robolectric.buildActivity(ReaderHomeActivity.class).setup().get();
    }

    /**
     * Waits for report only, so tests that also need notes listed wait for it separately.
     */
    private DocumentListFragment pdfs() {
        DocumentListFragment list = typeList(home, 0);
        await(() -> names(list).contains("report") ? true : null);
        return list;
    }

    private void bottomTab(int index) {
        ActivityBinding binding = (ActivityBinding) home.requireBinding();
        binding.bottomTabs.getTabAt(index).select();
        // await(() -> true) returns on its first poll, which still idles the main looper 100 ms so
        // the tab change is applied.
        HomeScreens.await(() -> true);
    }

    @Test
    public void documentsOnStorageAreListedUnderTheirType() {
        assertTrue(names(pdfs()).contains("report"));
        // a row hidden at a stale position shows again when it is bound to a document
        android.view.View row = row(pdfs(), "report");
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = pdfs().getBinding().recyclerList.getChildViewHolder(row);
        // Binding at position -1 stands for a stale position: the row is hidden instead of showing
        // a wrong document.
        pdfs().getAdapter().onBindViewHolder(holder, -1);
        assertEquals(android.view.View.INVISIBLE, row.getVisibility());
        // Rebinding at the holder's real position must make the same row visible again.
        pdfs().getAdapter().onBindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(android.view.View.VISIBLE, row.getVisibility());
        assertFalse(names(pdfs()).contains("letter"));
        // Page 1 lists Word files, so letter.docx shows there and no PDF does.
        DocumentListFragment words = typeList(home, 1);
        await(() -> names(words).contains("letter") ? true : null);
        assertFalse(names(words).contains("report"));
    }

    @Test
    public void pullingToRefreshFindsADocumentAddedSince() throws Exception {
        DocumentListFragment list = pdfs();
        await(() -> names(list).contains("notes") ? true : null);
        // Added after the first scan, so only a new scan can list it.
        document("minutes.pdf");
        SwipeRefreshLayout pull = home.homeFragment.getBinding().swipeRefresh;
        // SwipeRefreshLayout exposes no getter for its listener, so reflection reads mListener and
        // calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        await(() -> names(list).contains("minutes") ? true : null);
    }

    @Test
    public void recentListsOpenedDocumentsAndFavoritesTheStarredOnes() {
        DocumentListFragment list = pdfs();
        await(() -> names(list).contains("notes") ? true : null);

        // Opening report starts PDFReaderActivity with a file URI for that document.
        tap(row(list, "report").findViewById(R.id.k3));
        Intent reader = nextStarted();
        assertEquals(PDFReaderActivity.class.getName(), component(reader));
        assertEquals(Uri.fromFile(report), reader.getData());
        // The test expects this tap on the notes row to put notes, and only notes, under bottom
        // tab 2.
        tap(row(list, "notes").findViewById(R.id.ju));

        // The same fragment is refiltered per bottom tab: tab 1 holds only the opened report, tab
        // 2 only notes, tab 0 everything again.
        bottomTab(1);
        await(() -> names(list).equals(List.of("report")) ? true : null);
        bottomTab(2);
        await(() -> names(list).equals(List.of("notes")) ? true : null);
        bottomTab(0);
        await(() -> names(list).containsAll(List.of("report", "notes")) ? true : null);
    }

    @Test
    public void theListCarriesANativeAdAfterTheFirstDocument() {
        // Clears the ad state readyDevice left, so this second activity can load a native ad.
        app.ads.AdsTestSupport.INSTANCE.reset();
        ReaderHomeActivity withAds = Robolectric.buildActivity(ReaderHomeActivity.class).setup().get();
        DocumentListFragment list = typeList(withAds, 0);
        await(() -> names(list).contains("report") ? true : null);
        RecyclerView recycler = list.getBinding().recyclerList;
        TextView title = await(() -> {
            // Position 1 is the slot right after the first document; null until that row is bound
            // keeps await polling.
            RecyclerView.ViewHolder adRow = recycler.findViewHolderForAdapterPosition(1);
            return adRow == null ? null : (TextView) adRow.itemView.findViewById(R.id.native_ad_title);
        });
        assertEquals("AdMob stand-in ad", title.getText().toString());
    }

    @Test
    public void theRecentTabWithNothingOpenedSaysNoDocuments() {
        DocumentListFragment list = pdfs();
        bottomTab(1);
        // Nothing has been opened yet, so tab 1 shows the empty view instead of rows.
        await(() -> list.getBinding().scrollView.getVisibility() == android.view.View.VISIBLE ? true : null);
        assertEquals(home.getString(R.string.d1), list.getBinding().emptyText.getText().toString());
    }

    @Test
    public void renameAndDeleteFromTheRowMenuUpdateTheList() {
        DocumentListFragment list = pdfs();
        tap(row(list, "report").findViewById(R.id.k1));
        FileDetailsDialog menu = dialog(home, FileDetailsDialog.class);
        tap(dialogView(menu, R.id.u0));
        TextInputDialog rename = dialog(home, TextInputDialog.class);
        ((EditText) dialogView(rename, R.id.gm)).setText("annual report");
        tap(dialogView(rename, R.id.d7));

        await(() -> names(list).contains("annual report") ? true : null);
        // The rename keeps the extension and folder: "annual report" becomes "annual report.pdf"
        // next to the old file.
        File renamed = new File(report.getParentFile(), "annual report.pdf");
        assertTrue(renamed.exists());
        assertFalse(report.exists());

        tap(row(list, "annual report").findViewById(R.id.k1));
        tap(dialogView(dialog(home, FileDetailsDialog.class), R.id.u3));
        tap(dialogView(dialog(home, MessageDialog.class), R.id.da));
        // The inverted ternary waits until the row is gone rather than present.
        await(() -> names(list).contains("annual report") ? null : true);
        assertFalse(renamed.exists());
    }

    @Test
    public void selectingAllAndDeletingEmptiesTheList() {
        DocumentListFragment list = pdfs();
        await(() -> names(list).contains("notes") ? true : null);
        ActivityBinding binding = (ActivityBinding) home.requireBinding();
        // headerAction enters selection mode, which shows the selection bar and hides the bottom
        // tabs.
        tap(binding.headerAction);
        assertEquals(android.view.View.VISIBLE, binding.selectionBar.getRoot().getVisibility());
        assertEquals(android.view.View.GONE, binding.bottomTabs.getVisibility());
        // a tapped row is selected, and a second tap leaves it again
        tap(row(list, "report").findViewById(R.id.k3));
        assertEquals(1, list.getAdapter().selectedItems.size());
        tap(row(list, "report").findViewById(R.id.k3));
        assertEquals(0, list.getAdapter().selectedItems.size());
        tap(binding.selectionBar.selectAllIcon);
        // Select all marks every listed document, so both counts must match.
        assertEquals(names(list).size(), list.getAdapter().selectedItems.size());
        tap(binding.selectionActions.rightAction);
        tap(dialogView(dialog(home, MessageDialog.class), R.id.da));

        await(() -> names(list).isEmpty() ? true : null);
        assertFalse(report.exists());
        // After deleting, selection mode ends and the bottom tabs return.
        assertEquals(android.view.View.VISIBLE, binding.bottomTabs.getVisibility());
    }

    @Test
    public void aDocumentWhoseFileCannotBeDeletedKeepsItsRow() {
        DocumentListFragment list = pdfs();
        await(() -> names(list).contains("notes") ? true : null);
        // report.pdf is now a folder with a file in it, which File.delete() leaves
        assertTrue(report.delete() && new File(report, "page").mkdirs());
        ActivityBinding binding = (ActivityBinding) home.requireBinding();
        tap(binding.headerAction);
        tap(binding.selectionBar.selectAllIcon);
        tap(binding.selectionActions.rightAction);
        tap(dialogView(dialog(home, MessageDialog.class), R.id.da));

        // notes leaving the list shows the batch delete ran; report stays because its delete
        // failed.
        await(() -> names(list).contains("notes") ? null : true);
        assertTrue(names(list).contains("report"));
        // the rows outlive the test (one database a run): with the folder gone the next scan drops this one
        assertTrue(new File(report, "page").delete() && report.delete());
    }

    @Test
    public void aDocumentGoneFromStorageShowsTheNotFoundDialog() {
        DocumentListFragment list = pdfs();
        // The file is removed after it was listed, so its row is stale when tapped.
        assertTrue(report.delete());
        tap(row(list, "report").findViewById(R.id.k3));
        ConfirmDialog notFound = dialog(home, ConfirmDialog.class);
        assertEquals(home.getString(R.string.cj), ((TextView) dialogView(notFound, R.id.u5)).getText().toString());
        // Instead of opening the reader, only the not-found dialog is shown.
        assertEquals(null, nextStarted());
    }
}
