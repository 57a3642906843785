package com.tallator.free.viewer.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tallator.free.viewer.TrackingTest;
import com.tallator.free.viewer.testing.StorageAccess;
import com.tallator.free.viewer.ui.ReaderHomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import adstandin.AdStandIn;
import app.docs2.MediaFileScanner;
import app.home.DocumentListFragment;
import listitems.AdItem;
import listitems.DocItem;
import office.render.DrawingUtils;
import zensavel.DocListAdapter;

/** The device and user side of the home-area tests: files on storage, access granted, taps, waits. */
final class HomeScreens {
    private HomeScreens() {
    }

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The user has allowed access to all files; storage is mounted. */
    static void grantFileAccess() {
        StorageAccess.INSTANCE.grant(app());
    }

    /** The all-files access switch on the system's page (AppOpsManager.MODE_ALLOWED or MODE_IGNORED). */
    static void allFilesAccess(int mode) {
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), mode);
    }

    /** A file in the device's Documents folder. */
    static File document(String name) throws IOException {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("%PDF-1.4 content of " + name).getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** A language is chosen, so a start goes past the language screen. */
    static void languageChosen(String code) {
        AppPrefs.mmkv().encode("key_app_language", code);
    }

    static <T> T await(Supplier<T> what) {
        return TrackingTest.Companion.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return what.get();
        });
    }

    /** A tap, however soon after the last one (the screens drop taps within 300 ms). */
    static void tap(View view) {
        DrawingUtils.lastCallTime = 0L;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String component(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The list of one document type on home (0 PDF, 1 Word, 2 Excel, 3 PPT) once it shows. */
    static DocumentListFragment typeList(ReaderHomeActivity home, int type) {
        home.homeFragment.getBinding().pager.setCurrentItem(type);
        return await(() -> home.homeFragment.currentChildFragment());
    }

    static List<String> names(DocumentListFragment list) {
        List<String> names = new ArrayList<>();
        DocListAdapter adapter = list.getAdapter();
        if (adapter == null) return names;
        for (Object item : adapter.items) {
            if (!(item instanceof AdItem)) names.add(((DocItem) item).getTitle());
        }
        return names;
    }

    /** The row view of the named document, laid out. */
    static View row(DocumentListFragment list, String name) {
        RecyclerView recycler = list.getBinding().recyclerList;
        return await(() -> {
            DocListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.items.size(); i++) {
                Object item = adapter.items.get(i);
                if (!(item instanceof AdItem) && name.equals(((DocItem) item).getTitle())) {
                    RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) return holder.itemView;
                }
            }
            return null;
        });
    }

    /** A dialog of the given type shown anywhere in the activity. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        return await(() -> find(activity.getSupportFragmentManager(), type));
    }

    private static <T extends DialogFragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A view of a shown dialog. */
    static View dialogView(DialogFragment dialog, int id) {
        return dialog.requireDialog().findViewById(id);
    }

    static boolean finishing(Activity activity) {
        return activity.isFinishing();
    }

    /** No ad network fills and no ad is left ready from an earlier test, so documents open at once. */
    static void noAds() {
        app.ads.AdsTestSupport.INSTANCE.reset();
        for (String network : new String[] {AdStandIn.ADMOB, AdStandIn.FACEBOOK, AdStandIn.ANYTHINK}) {
            AdStandIn.setFill(network, false);
        }
    }

    /** Leaves no scan flagged by an earlier test (the scanner's state is per process). */
    static void noScanRunning() {
        MediaFileScanner.INSTANCE.setScanning(false);
    }

    /** Files allowed and English chosen, with no scan or ad left by an earlier test: a start goes straight to home. */
    static void readyDevice() {
        noScanRunning();
        noAds();
        grantFileAccess();
        languageChosen("en");
    }
}
