package com.tallator.free.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import localserver.LocalServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric: {@code mvn -B test -Dtest=LaunchApp}.
 * Plays the system's part only: sends the launcher's MAIN/LAUNCHER intent (or, with
 * -Dlaunch.file=path, a VIEW intent for that file) to the launcher activity, runs the main looper
 * as a device would, starts each activity the app asks for, and returns to the previous one when
 * an activity finishes, with its result when it was started for one. Each screen reached is printed
 * with its visible texts; the last one is saved as target/launch-screenshot.png. -Dlaunch.taps=id1,id2
 * taps those views (by id name) once the screen has settled (a view of a shown dialog first); a name
 * that is no id taps the view showing that text. The device has one storage volume;
 * -Dlaunch.documents=a.pdf,b.docx copies those files into its Documents folder.
 * When the app opens the system's all-files access page, the user there allows access and comes back;
 * an intent for another app (the share chooser) is printed. The device has Play services with ML Kit's
 * document scanner, a PdfRenderer (pdfbox-android) and a print service that writes what the app prints
 * to target/launch-print/. -Dlaunch.activity=class[,class] sends, as {@code am start} does, an intent to
 * that activity of the app instead of the launcher's, with -Dlaunch.extras=key:type=value,... (type
 * string, int, long or boolean) and -Dlaunch.data=uri; each further class once the screens before it
 * have closed. With -Dsignin.facebook the device has the Facebook app.
 * Not named *Test, so a plain {@code mvn test} does not run it.
 * The app's own servers are the local stand-in (stubs/localserver), started before the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {LaunchApp.PdfBoxRenderer.class, LaunchApp.PrintToFile.class})
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Deque<Intent> queued = new ArrayDeque<>();

    @BeforeClass
    public static void startServers() throws Exception {
        System.out.println("Servers: " + LocalServer.start());
    }

    @Test
    public void launch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // one storage volume, whose root holds the public folders (Documents, Download...) as on a device
        ShadowEnvironment.setExternalStorageDirectory(documents.getParentFile().toPath());
        ShadowEnvironment.addExternalDir(documents.getParent());
        // a fresh install: no access to all files yet
        setAllFilesAccess(AppOpsManager.MODE_IGNORED);
        installPlayServices();
        if (!System.getProperty("signin.facebook", "").isEmpty()) installPackage("com.facebook.katana", 1);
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
        for (String activity : System.getProperty("launch.activity", "").split(",")) {
            if (!activity.trim().isEmpty()) queued.add(amStart(context, activity.trim()));
        }
        start(queued.isEmpty() ? intent : queued.poll(), -1);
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

    /** The intent {@code am start -n} sends: the app's activity by class name, with -Dlaunch.extras and -Dlaunch.data. */
    private static Intent amStart(Context context, String activity) {
        Intent intent = new Intent().setClassName(context, activity);
        String data = System.getProperty("launch.data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        for (String extra : System.getProperty("launch.extras", "").split(",")) {
            if (extra.trim().isEmpty()) continue;
            String[] keyValue = extra.trim().split("=", 2);
            String[] keyType = keyValue[0].split(":", 2);
            switch (keyType.length > 1 ? keyType[1] : "string") {
                case "int": intent.putExtra(keyType[0], Integer.parseInt(keyValue[1])); break;
                case "long": intent.putExtra(keyType[0], Long.parseLong(keyValue[1])); break;
                case "boolean": intent.putExtra(keyType[0], Boolean.parseBoolean(keyValue[1])); break;
                default: intent.putExtra(keyType[0], keyValue[1]);
            }
        }
        return intent;
    }

    private void start(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && top.get().isFinishing()) requestCodes.remove(stack.pop().pause().stop().destroy().get());
        else if (top != null) top.pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.put(stack.peek().get(), requestCode);
        print(stack.peek().get());
    }

    /**
     * Runs the main looper (timers included) and follows the activities the app starts or finishes; each step also
     * gives the app's background work (files, the local server) real time, as a device's clock would.
     */
    private void settle() throws Exception {
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Activity top = stack.peek().get();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                // the scanner's PendingIntent is sent as a plain start; its answer goes to the IntentSender's request
                ShadowActivity.IntentSenderRequest sender = shadowOf(top).getLastIntentSenderRequest();
                boolean viaSender = next.requestCode < 0 && sender != null && sender.intentSender instanceof RoboIntentSender
                        && shadowOf(((RoboIntentSender) sender.intentSender).getPendingIntent()).getSavedIntent().filterEquals(next.intent);
                start(next.intent, viaSender ? sender.requestCode : next.requestCode);
                continue;
            }
            if (next != null && ALL_FILES_ACCESS.contains(next.intent.getAction())) {
                allowAllFilesAccess(next.intent);
                continue;
            }
            if (next != null) printForAnotherApp(next.intent);
            if (top.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop().pause();
                int requestCode = requestCodes.remove(top);
                ActivityController<? extends Activity> back = stack.peek().restart();
                if (requestCode >= 0) {
                    shadowOf(back.get()).callOnActivityResult(requestCode, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
                back.resume();
                done.stop().destroy();
                print(back.get());
            } else if (top.isFinishing() && !queued.isEmpty()) {
                start(queued.poll(), -1);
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

    /** An intent no activity of the app takes, e.g. the share chooser, and the files it hands over. */
    @SuppressWarnings("deprecation")
    private static void printForAnotherApp(Intent intent) {
        Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent shown = target != null ? target : intent;
        System.out.println("Intent for another app: " + intent.getAction() + (target != null ? " of " + target.getAction() : "")
                + " " + shown.getType() + " " + (shown.getExtras() != null ? shown.getExtras().get(Intent.EXTRA_STREAM) : shown.getData()));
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

    /** A current Play services with ML Kit's document scanner, on a device with 4 GB of memory. */
    private static void installPlayServices() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        installPackage("com.google.android.gms", 240000000L);
        ComponentName scanner = new ComponentName("com.google.android.gms", "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, filter);
    }

    private static void installPackage(String name, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.setLongVersionCode(versionCode);
        shadowOf(ApplicationProvider.<Application>getApplicationContext().getPackageManager()).installPackage(info);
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

    /** The device's PdfRenderer (native on Android) on pdfbox-android: the members the app calls. */
    @Implements(PdfRenderer.class)
    public static class PdfBoxRenderer {
        private PDDocument document;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            PDFBoxResourceLoader.init(ApplicationProvider.getApplicationContext());
            try {
                document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
            } catch (InvalidPasswordException e) {
                // as on a device: a document that needs a password cannot be rendered
                throw new SecurityException(e);
            }
        }

        @Implementation
        protected void close() {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The device's print service: as the system's print dialog does, it runs the print adapter (onStart, onLayout,
     * onWrite into target/launch-print/ under the document's name, onFinish) and prints the file it wrote.
     */
    @Implements(PrintManager.class)
    public static class PrintToFile {
        @Implementation
        protected PrintJob print(String job, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            new Handler(Looper.getMainLooper()).post(() -> run(job, adapter, attributes));
            return null;
        }

        private static void run(String job, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            adapter.onStart();
            adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    File file = new File("target/launch-print", info.getName());
                    file.getParentFile().mkdirs();
                    boolean[] written = {false};
                    try (ParcelFileDescriptor out = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY
                            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
                        adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, new CancellationSignal(),
                                new PrintDocumentAdapter.WriteResultCallback() {
                                    @Override
                                    public void onWriteFinished(PageRange[] pages) {
                                        written[0] = true;
                                    }

                                    @Override
                                    public void onWriteFailed(CharSequence error) {
                                        System.out.println("Print " + job + " failed: " + error);
                                    }
                                });
                    } catch (IOException e) {
                        System.out.println("Print " + job + " failed: " + e);
                    }
                    if (!written[0]) return;
                    try (PDDocument printed = PDDocument.load(file)) {
                        System.out.println("Printed " + job + ": " + file.getAbsolutePath() + ", " + printed.getNumberOfPages() + " pages");
                    } catch (IOException e) {
                        System.out.println("Printed " + job + ": " + file.getAbsolutePath() + ", no PDF: " + e);
                    }
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    System.out.println("Print " + job + " failed: " + error);
                }
            }, new Bundle());
            adapter.onFinish();
        }
    }
}
