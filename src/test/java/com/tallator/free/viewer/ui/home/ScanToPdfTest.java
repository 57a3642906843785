/*
 * Drives the home screen's scan button through the ML Kit document scanner's delegate activity and
 * checks what home does with the two-page PDF that comes back. Setup gives the device 4 GiB of
 * memory and a Play services package whose scanner activity answers the scan action, then builds
 * ReaderHomeActivity. The helpers must run in order: scanTwoPages taps the button and builds the
 * scanner from the intent home started, and answer hands the scanner's result back through home's
 * ActivityResultRegistry. The tests cover saving and opening, a name that is already taken, and a
 * scan that finishes while home is in the background.
 */
package com.tallator.free.viewer.ui.home;

import static com.tallator.free.viewer.ui.home.HomeScreens.app;
import static com.tallator.free.viewer.ui.home.HomeScreens.await;
import static com.tallator.free.viewer.ui.home.HomeScreens.component;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialog;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialogView;
import static com.tallator.free.viewer.ui.home.HomeScreens.document;
import static com.tallator.free.viewer.ui.home.HomeScreens.nextStarted;
import static com.tallator.free.viewer.ui.home.HomeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.emoji2.text.NotificationType;

import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;
import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.testing.TestPdfs;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tallator.free.viewer.ui.reader.PDFReaderActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.TextInputDialog;
import app.tracking.ActivityTracker;
import app.ui.bindings.ActivityBinding;
import localserver.LocalServer;

/** The home scan button: the document scanner's PDF saved into Documents and opened, or kept for later. */
@RunWith(RobolectricTestRunner.class)
public class ScanToPdfTest {
    /**
     * Kept beside the activity so a test can pause home and deliver a new intent to it later.
     */
    private ActivityController<ReaderHomeActivity> controller;
    private ReaderHomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any test in the class runs.
        LocalServer.start();
    }

    @After
    public void adsBack() {
        // JUnit runs this after every test, whether it passed or failed.
        adstandin.AdStandIn.reset();
    }

    @Before
    public void homeOnADeviceWithPlayServices() {
        HomeScreens.readyDevice();
        // 4 GB of memory, and Play services with the document scanner
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long literal matters: 4L << 30 is 4,294,967,296 bytes, while the int 4 << 30 would
        // overflow to 0.
        memory.totalMem = 4L << 30;
        shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(240000000L);
        shadowOf(app().getPackageManager()).installPackage(gms);
        // The scanner activity is registered under the Play services package and given a filter
        // for the scan action, so a package manager lookup for that action finds it.
        ComponentName scanner = new ComponentName("com.google.android.gms", "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT");
        // Implicit activity lookups only match filters that include CATEGORY_DEFAULT, so without
        // this category the action would resolve to nothing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(scanner, filter);
        // setup() takes home through create, start and resume, so the scan button is on screen
        // before any test taps it.
        controller = Robolectric.buildActivity(ReaderHomeActivity.class).setup();
        home = controller.get();
    }

    /** Taps the scan button and plays the scanner, which scans two pages; returns its answer. */
    private Activity scanTwoPages() {
        ActivityBinding binding = (ActivityBinding) home.requireBinding();
        tap(binding.scanButton);
        // await is given nextStarted, so the test waits here until home has started the scan.
        Intent scan = await(HomeScreens::nextStarted);
        // Home starts the ML Kit client library's delegate activity, not the Play services
        // activity directly.
        assertEquals(GmsDocumentScanningDelegateActivity.class.getName(), component(scan));
        // Set before the activity is built, so the page count is already in place while setup()
        // runs its lifecycle.
        GmsDocumentScanningDelegateActivity.setPagesToScan(2);
        // Built with the very intent home sent, so the scanner sees the same extras.
        return Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class, scan).setup().get();
    }

    /** The scanner's answer reaches home. */
    private void answer(Activity scanner) {
        // Home launches the scanner through an IntentSender; the request code of its last
        // IntentSender request is the key its registry holds, so dispatchResult reaches home's
        // callback with the scanner's result code and data.
        ShadowActivity.IntentSenderRequest request = shadowOf(home).getLastIntentSenderRequest();
        home.getActivityResultRegistry().dispatchResult(request.requestCode,
                shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private void scan() {
        answer(scanTwoPages());
    }

    @Test
    public void theScannedPdfIsSavedInDocumentsAndOpensInTheReader() throws Exception {
        scan();
        TextInputDialog save = dialog(home, TextInputDialog.class);
        String name = ((EditText) dialogView(save, R.id.gm)).getText().toString();
        // matches() covers the whole string, so exactly 14 digits must follow the prefix; 13 or 15
        // digits would fail.
        assertTrue(name.matches("PDF_image2pdf_\\d{14}"));
        // Submits the name as shown, without editing it.
        tap(dialogView(save, R.id.d7));

        Intent reader = await(HomeScreens::nextStarted);
        assertEquals(PDFReaderActivity.class.getName(), component(reader));
        // The saved file is looked up in Documents by the name the dialog showed plus ".pdf".
        File saved = TestPdfs.INSTANCE.saved(Environment.DIRECTORY_DOCUMENTS, name + ".pdf");
        // Every PDF file begins with the "%PDF" header, so this shows real PDF bytes were written.
        assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("%PDF"));
        // A positive doc_id and a content URI show the reader is handed a database row and a
        // provider URI, not a plain file path.
        assertTrue(reader.getLongExtra("doc_id", 0) > 0);
        assertEquals("content", reader.getData().getScheme());
    }

    @Test
    public void aNameAlreadyInDocumentsIsAskedAgain() throws Exception {
        // Puts taken.pdf in Documents before the scan, so the name chosen below clashes with it.
        document("taken.pdf");
        scan();
        TextInputDialog save = dialog(home, TextInputDialog.class);
        ((EditText) dialogView(save, R.id.gm)).setText("taken");
        tap(dialogView(save, R.id.d7));

        // The lambda returns null while the R.id.tu text is empty, so await keeps waiting until
        // some message appears.
        await(() -> ((TextView) dialogView(save, R.id.tu)).getText().length() > 0 ? true : null);
        assertEquals(home.getString(R.string.ch), ((TextView) dialogView(save, R.id.tu)).getText().toString());
        // The dialog stays open and no reader is started, so the user can pick another name.
        assertTrue(save.isAdded());
        assertNull(nextStarted());
    }

    @Test
    public void withHomeInTheBackgroundTheScanWaitsBehindANotification() {
        // The scanner is built here, but its answer is held back until home has been paused.
        Activity scanner = scanTwoPages();
        // the screen goes off while the scanner answers
        controller.pause();
        // Marks the app as not in the foreground before the answer arrives.
        ActivityTracker.INSTANCE.foreground = false;
        answer(scanner);
        // await waits until the key holds a value, since decodeString returns null while it is
        // absent.
        await(() -> AppPrefs.mmkv().decodeString("key_photo_to_pdf_gp_uri"));
        Uri kept = Uri.parse(AppPrefs.mmkv().decodeString("key_photo_to_pdf_gp_uri"));
        // The stored URI points to a file that already exists, so the scan is kept on disk until
        // the user comes back.
        assertTrue(new File(kept.getPath()).exists());
        assertNotNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(NotificationType.notificationId(4)));

        // the notification's tap brings home back with the save dialog
        controller.newIntent(new Intent().putExtra("from", "NOTIFICATION_PHOTO_TO_PDF")).resume();
        // The intent carrying from=NOTIFICATION_PHOTO_TO_PDF brings back the same save dialog as a
        // foreground scan.
        TextInputDialog save = dialog(home, TextInputDialog.class);
        assertTrue(save.isAdded());
        // Passes whether the key was removed (null) or set to an empty string.
        assertFalse(AppPrefs.mmkv().decodeString("key_photo_to_pdf_gp_uri") != null
                && !AppPrefs.mmkv().decodeString("key_photo_to_pdf_gp_uri").isEmpty());
    }
}
