/*
 * Follows app start from the launcher intent through ReaderSplashActivity and
 * ReaderTitlePageActivity to whatever screen the title page starts next, which depends on what
 * AppPrefs' mmkv holds under "key_app_language" and related keys. Each screen is built by
 * Robolectric from the intent the one before it started, so a test sees exactly the route the app
 * takes. Other tests cover the language choice itself: the stored code, localized home tabs,
 * right-to-left layout for Arabic, and a home restart with FLAG_ACTIVITY_CLEAR_TASK when the
 * language is changed from settings. One test follows a first run where all-files access is
 * withheld, then allowed.
 */
package com.tallator.free.viewer.ui.home;

import static com.tallator.free.viewer.ui.home.HomeScreens.allFilesAccess;
import static com.tallator.free.viewer.ui.home.HomeScreens.await;
import static com.tallator.free.viewer.ui.home.HomeScreens.component;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialog;
import static com.tallator.free.viewer.ui.home.HomeScreens.dialogView;
import static com.tallator.free.viewer.ui.home.HomeScreens.languageChosen;
import static com.tallator.free.viewer.ui.home.HomeScreens.names;
import static com.tallator.free.viewer.ui.home.HomeScreens.nextStarted;
import static com.tallator.free.viewer.ui.home.HomeScreens.row;
import static com.tallator.free.viewer.ui.home.HomeScreens.tap;
import static com.tallator.free.viewer.ui.home.HomeScreens.typeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tallator.free.viewer.ui.ReaderSplashActivity;
import com.tallator.free.viewer.ui.ReaderTitlePageActivity;
import com.tallator.free.viewer.ui.other.LanguageActivity;
import com.tallator.free.viewer.ui.reader.PDFReaderActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.ui.bindings.ActivityBinding;
import app.dialog.RationaleDialog;
import app.home.DocumentListFragment;
import app.ui.bindings.ActivityLanguageBinding;
import localserver.LocalServer;

/** From the launcher: splash, title page, then the language screen on the first run or home after it. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any test in the class runs.
        LocalServer.start();
    }

    /**
     * The same action and category the system launcher sends.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Goes from the splash to the screen the title page routes to. */
    private static Intent startFromLauncher() {
        // setup() runs the splash through resume, and the title page intent it starts is then
        // picked up through nextStarted.
        Robolectric.buildActivity(ReaderSplashActivity.class, launcher()).setup();
        Intent title = await(HomeScreens::nextStarted);
        assertEquals(ReaderTitlePageActivity.class.getName(), component(title));
        // Builds the title page from that intent and returns what it starts next, without building
        // that screen.
        Robolectric.buildActivity(ReaderTitlePageActivity.class, title).setup();
        return await(HomeScreens::nextStarted);
    }

    @Test
    public void firstRunGoesFromTheTitlePageToTheLanguageScreen() {
        // With no stored language the start counts as a first run.
        AppPrefs.mmkv().removeValueForKey("key_app_language");
        assertEquals(LanguageActivity.class.getName(), component(startFromLauncher()));
    }

    @Test
    public void theChosenLanguageIsStoredAndHomeShowsInIt() {
        AppPrefs.mmkv().removeValueForKey("key_app_language");
        // The language screen is built from the intent the title page sent, not from a fresh one.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, startFromLauncher()).setup().get();
        RecyclerView list = ((ActivityLanguageBinding) language.requireBinding()).languageList;
        // Rows appear after the list has loaded, so the lambda returns null until a laid-out
        // child's R.id.ty text is "Español"; only rows that are currently children are checked.
        View spanish = await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                android.widget.TextView title = row.findViewById(R.id.ty);
                if ("Español".contentEquals(title.getText())) return row;
            }
            return null;
        });
        tap(spanish);
        // The choice takes effect only after the tap on R.id.da; tapping the row alone does not
        // start home.
        tap(language.findViewById(R.id.da));

        // The language is stored as the code "es", not as the label shown in the list.
        assertEquals("es", AppPrefs.mmkv().decodeString("key_app_language"));
        Intent home = nextStarted();
        assertEquals(ReaderHomeActivity.class.getName(), component(home));
        // The language screen finishes itself, so Back from home does not return to it.
        assertTrue(language.isFinishing());
        ReaderHomeActivity activity = Robolectric.buildActivity(ReaderHomeActivity.class, home).setup().get();
        // Home's resources carry the stored language as their first locale, so its strings load
        // from the Spanish resources.
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TabLayout tabs = ((ActivityBinding) activity.requireBinding()).bottomTabs;
        // Tabs 0 and 3 are checked by index against their Spanish labels.
        assertEquals("Archivos", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Yo", String.valueOf(tabs.getTabAt(3).getText()));

        // the next start goes straight home
        assertEquals(ReaderHomeActivity.class.getName(), component(startFromLauncher()));
    }

    @Test
    public void homeInArabicIsLaidOutRightToLeft() {
        // Stores "ar" before home is built, so home starts with that locale.
        languageChosen("ar");
        ReaderHomeActivity home = Robolectric.buildActivity(ReaderHomeActivity.class).setup().get();
        TabLayout tabs = ((ActivityBinding) home.requireBinding()).bottomTabs;
        assertEquals("الملفات", String.valueOf(tabs.getTabAt(0).getText()));
        // Under an Arabic locale the tab bar resolves to right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, tabs.getLayoutDirection());
    }

    @Test
    public void firstRunWithoutAccessListsTheDemoDocumentsUntilAccessIsAllowed() throws Exception {
        // The scan, ad and access helpers run before any screen is built, so their state is in
        // place when home starts.
        HomeScreens.noScanRunning();
        HomeScreens.noAds();
        HomeScreens.grantFileAccess();
        // File access is granted, but all-files access is left at MODE_IGNORED, so home cannot
        // list the device's files.
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        // report.pdf exists on the device, yet it must stay out of the lists until access is
        // allowed.
        HomeScreens.document("report.pdf");
        // Removing all three keys makes the start count as a first run again.
        for (String key : new String[] {"key_app_language", "key_main_route_end", "key_request_storage_perm"}) {
            AppPrefs.mmkv().removeValueForKey(key);
        }
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, startFromLauncher()).setup().get();
        tap(language.findViewById(R.id.da));
        ReaderHomeActivity home = Robolectric.buildActivity(ReaderHomeActivity.class, nextStarted()).setup().get();
        // Answers the rationale dialog through R.id.cu, so access is not asked for yet.
        tap(dialogView(dialog(home, RationaleDialog.class), R.id.cu));

        // Lists 1 and 0 both show only the demo entry "Sample", and report.pdf is missing from
        // list 0.
        DocumentListFragment words = typeList(home, 1);
        await(() -> names(words).equals(List.of("Sample")) ? true : null);
        DocumentListFragment pdfs = typeList(home, 0);
        await(() -> names(pdfs).equals(List.of("Sample")) ? true : null);
        // The tap goes to R.id.k3 inside the Sample row, and it opens the PDF reader.
        tap(row(pdfs, "Sample").findViewById(R.id.k3));
        Intent reader = nextStarted();
        assertEquals(PDFReaderActivity.class.getName(), component(reader));
        PDFReaderActivity pdf = Robolectric.buildActivity(PDFReaderActivity.class, reader).setup().get();
        // The reader's page label reaches "1 / 1", so the demo PDF has a single page.
        await(() -> "1 / 1".contentEquals(((TextView) pdf.findViewById(R.id.u8)).getText()) ? true : null);

        // the banner asks again; access allowed on the system's page lists the device's documents
        tap(home.homeFragment.getBinding().includedBinding.rootLayout);
        // The banner starts the system's access page for a result, and that request is awaited.
        ShadowActivity.IntentForResult page = await(() -> shadowOf(home).getNextStartedActivityForResult());
        // Access is switched to allowed before the result is delivered, so home's check after
        // RESULT_OK sees the new mode.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(home).receiveResult(page.intent, Activity.RESULT_OK, null);
        // The device file appears by its name without extension, "report".
        await(() -> names(typeList(home, 0)).contains("report") ? true : null);
    }

    @Test
    public void choosingAnotherLanguageFromSettingsRestartsHome() {
        languageChosen("en");
        // The apply_change extra opens the screen as it is reached from settings, which shows the
        // close button.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                new Intent().putExtra("apply_change", true)).setup().get();
        ActivityLanguageBinding binding = (ActivityLanguageBinding) language.requireBinding();
        assertEquals(View.VISIBLE, binding.closeButton.getVisibility());
        // await waits until the fourth row has been laid out; that it is a language other than
        // English is checked by assertNotEquals below.
        tap(await(() -> binding.languageList.getChildAt(3)));
        tap(binding.actionButton);

        assertNotEquals("en", AppPrefs.mmkv().decodeString("key_app_language"));
        Intent restart = nextStarted();
        assertEquals(ReaderHomeActivity.class.getName(), component(restart));
        // The bit test passes only when FLAG_ACTIVITY_CLEAR_TASK is set, so home starts in a fresh
        // task rather than on top of the old screens.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
