/*
 * Robolectric tests of the first home start when the app lacks all-files access. Setup mounts
 * storage through StorageAccess, then sets the MANAGE_EXTERNAL_STORAGE app-op to ignored so only
 * the access itself is missing. It clears the stored onboarding keys, chooses English, writes one
 * document and starts ReaderHomeActivity. Each test answers the RationaleDialog and follows the
 * app to the system's all-files access page, whose result the test delivers by hand.
 */
package com.tallator.free.viewer.ui.home;

import static com.tallator.free.viewer.ui.home.HomeScreens.allFilesAccess;
import static com.tallator.free.viewer.ui.home.HomeScreens.app;
import static com.tallator.free.viewer.ui.home.HomeScreens.await;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialog;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialogView;
import static com.tallator.free.viewer.ui.home.HomeScreens.document;
import static com.tallator.free.viewer.ui.home.HomeScreens.languageChosen;
import static com.tallator.free.viewer.ui.home.HomeScreens.names;
import static com.tallator.free.viewer.ui.home.HomeScreens.tap;
import static com.tallator.free.viewer.ui.home.HomeScreens.typeList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.datastore.preferences.protobuf.AppPrefs;

import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.testing.StorageAccess;
import com.tallator.free.viewer.ui.ReaderHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.RationaleDialog;
import localserver.LocalServer;

/** The first home start on a device that has not given the app access to its files. */
@RunWith(RobolectricTestRunner.class)
public class AccessOnboardingTest {
    /**
     * Built fresh in setup for each test, after the device state is prepared.
     */
    private ReaderHomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void freshInstallWithoutAccess() throws Exception {
        HomeScreens.noScanRunning();
        // grant is still needed for the mounted state and external dir; the next line turns only
        // the access back off.
        StorageAccess.INSTANCE.grant(app());
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        // Clearing these keys makes the start look like a fresh install, so the rationale is shown
        // again.
        AppPrefs.mmkv().removeValueForKey("key_main_route_end");
        AppPrefs.mmkv().removeValueForKey("key_request_storage_perm");
        languageChosen("en");
        document("report.pdf");
        home = Robolectric.buildActivity(ReaderHomeActivity.class).setup().get();
    }

    /** The all-files access page the app opened. */
    private ShadowActivity.IntentForResult systemPage() {
        // Polls until the app starts an activity for result, then checks it is the all-files
        // access settings page.
        ShadowActivity.IntentForResult page = await(() -> shadowOf(home).getNextStartedActivityForResult());
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", page.intent.getAction());
        return page;
    }

    @Test
    public void allowingOnTheSystemPageListsTheDocuments() {
        // Clearing the key and turning notifications off sets up the app to ask for
        // POST_NOTIFICATIONS and record the answer.
        AppPrefs.mmkv().removeValueForKey("key_report_push_perm");
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        RationaleDialog why = dialog(home, RationaleDialog.class);
        tap(dialogView(why, R.id.da));
        ShadowActivity.IntentForResult page = systemPage();
        // Access is switched on before the result arrives, as if the user allowed it on that page;
        // the app then checks access again.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(home).receiveResult(page.intent, Activity.RESULT_OK, null);

        // Returning null keeps await polling until the scanned document shows in the PDF list.
        await(() -> names(typeList(home, 0)).contains("report") ? true : null);
        // With access granted the banner stays hidden.
        assertEquals(View.GONE, home.homeFragment.getBinding().includedBinding.rootLayout.getVisibility());

        // then it asks to post notifications, which are off; the user's first answer is reported once
        ShadowActivity.PermissionsRequest ask = await(() -> shadowOf(home).getLastRequestedPermission());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the grant and the result callback
        // are both done by hand.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Polls until the app has stored the first answer.
        await(() -> AppPrefs.getBool("key_report_push_perm", false) ? true : null);
    }

    @Test
    public void laterLeavesTheBannerWhoseTapAsksAgain() {
        RationaleDialog why = dialog(home, RationaleDialog.class);
        tap(dialogView(why, R.id.cu));
        // Polls until the banner becomes visible, since leaving the dialog without access shows
        // it.
        View banner = await(() -> {
            View root = home.homeFragment.getBinding().includedBinding.rootLayout;
            return root.getVisibility() == View.VISIBLE ? root : null;
        });
        tap(banner);
        // Passes only if tapping the banner opens the all-files access page again.
        systemPage();
    }
}
