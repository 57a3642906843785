package com.tallator.free.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import localserver.LocalServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric: {@code mvn -B test -Dtest=LaunchApp}.
 * Plays the system's part only: sends the launcher's MAIN/LAUNCHER intent (or, with
 * -Dlaunch.file=path, a VIEW intent for that file) to the launcher activity, runs the main looper
 * as a device would, starts each activity the app asks for, and returns to the previous one when
 * an activity finishes. Each screen reached is printed with its visible texts; the last one is
 * saved as target/launch-screenshot.png. -Dlaunch.taps=id1,id2 taps those views (by id name)
 * once the screen has settled (a view of a shown dialog first); a name that is no id taps the view
 * showing that text. The device has one storage volume;
 * -Dlaunch.documents=a.pdf,b.docx copies those files into its Documents folder. When the app opens
 * the system's all-files access page, the user there allows access and comes back.
 * Not named *Test, so a plain {@code mvn test} does not run it.
 * The app's own servers are the local stand-in (stubs/localserver), started before the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @BeforeClass
    public static void startServers() throws Exception {
        System.out.println("Servers: " + LocalServer.start());
    }

    @Test
    public void launch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("storage");
        // a fresh install: no access to all files yet
        setAllFilesAccess(AppOpsManager.MODE_IGNORED);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        for (String document : System.getProperty("launch.documents", "").split(",")) {
            if (document.trim().isEmpty()) continue;
            File source = new File(document.trim()).getAbsoluteFile();
            documents.mkdirs();
            Files.copy(source.toPath(), new File(documents, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String file = System.getProperty("launch.file", "");
        if (!file.isEmpty()) {
            File f = new File(file).getAbsoluteFile();
            String ext = MimeTypeMap.getFileExtensionFromUrl(f.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), type)
                    .setComponent(intent.getComponent()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent);
        settle();
        for (String tap : System.getProperty("launch.taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            Activity top = stack.peek().get();
            int id = top.getResources().getIdentifier(tap.trim(), "id", top.getPackageName());
            // a shown dialog covers the screen, so a view of its own takes the tap
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = id == 0 || dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
            if (view == null && id != 0) view = top.getWindow().getDecorView().findViewById(id);
            if (id == 0) view = showing(top.getWindow().getDecorView(), tap.trim());
            if (view == null) throw new AssertionError("no view '" + tap + "' on " + top.getClass().getSimpleName());
            System.out.println("Tap " + tap);
            view.performClick();
            settle();
        }
        Activity last = stack.peek().get();
        print(last);
        View root = last.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.screenshot", "target/launch-screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + last.getClass().getSimpleName() + ": " + png.getAbsolutePath());
    }

    private void start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && !top.get().isFinishing()) top.pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        print(stack.peek().get());
    }

    /** Runs the main looper (timers included) and follows the activities the app starts or finishes. */
    private void settle() throws Exception {
        ShadowApplication app = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext());
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (next != null && ALL_FILES_ACCESS.contains(next.getAction())) {
                allowAllFilesAccess(next);
                continue;
            }
            ActivityController<? extends Activity> top = stack.peek();
            if (top.get().isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                print(stack.peek().get());
            }
        }
    }

    private static final List<String> ALL_FILES_ACCESS = Arrays.asList(
            "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");

    /** The system's all-files access page: the user switches access on and goes back to the app. */
    private void allowAllFilesAccess(Intent page) {
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        System.out.println("System page " + page.getAction() + ": access allowed");
        shadowOf(stack.peek().get()).receiveResult(page, Activity.RESULT_OK, null);
    }

    private static void setAllFilesAccess(int mode) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** The view on screen showing that text, or the row or tab it sits in when that takes the tap. */
    private static View showing(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) return c;
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = showing(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getName() + texts);
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) sb.append("\n  \"").append(text).append('"');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
