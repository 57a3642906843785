/*
 * Handles the home screen's scan button by building scanner options, checking device RAM and the
 * Google Play services version, and then wrapping an intent to the ML Kit document scanner's
 * delegate activity as an IntentSender inside an already finished Task. On success
 * IntentSenderLauncher launches that sender through resultLauncher, whose result goes to
 * WalkEnterFilter; on any failure ScanFailureListener receives the exception. A separate path
 * reads an image URI stored in MMKV, clears it, and opens a dialog where the user names a PDF or
 * discards the image. registerForActivityResult must run before the activity reaches STARTED, so
 * this controller has to be built early in the activity's lifecycle.
 */
package app.reader.home;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.datastore.preferences.protobuf.AppPrefs;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzd;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzmk;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzml;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzmm;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zznu;
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzrn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;
import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.ui.ReaderHomeActivity;
import com.tencent.mmkv.MMKV;

import app.ads2.ListenerBridge;
import app.dialog.TextInputDialog;
import app.docs2.FileUtils;
import app.docs2.ReportStats;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlinx.coroutines.BuildersKt;
import failures.ScanFailureListener;
import ml.text.WalkEnterFilter;
import scan.result.ScanOptions;
import scanclient.DocScannerClient;
import scanclient.ScannerCallbackBinder;
import scanerror.ScanException;
import scaninstall.AppContextProvider;
import scanmodule.ModuleFeatures;
import scanmodule.ScannerModuleApi;

import java.util.Arrays;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineStart;

import org.jetbrains.annotations.NotNull;

public final class ScanButtonController implements View.OnClickListener {
    /**
     * Supplies the context, strings, lifecycle scope and fragment manager for the scan and
     * save-dialog paths.
     */
    @NotNull
    public final ReaderHomeActivity activity;
    /**
     * Launches the scanner's IntentSender. Its result goes to the WalkEnterFilter built with this
     * controller.
     */
    @NotNull
    public final ActivityResultLauncher<IntentSenderRequest> resultLauncher;
    public boolean launchEnabled;

    public ScanButtonController(@NotNull ReaderHomeActivity activity) {
        this.activity = activity;
        // StartIntentSenderForResult lets an IntentSenderRequest from a PendingIntent be started
        // with its result delivered back to this registration.
        this.resultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new WalkEnterFilter(this));
        this.launchEnabled = true;
    }

    /** 若存储了待转换的图片 URI，则取出并清除，然后弹出转换对话框。 */
    public final void restorePendingUri() {
        // Every read failure collapses to an empty string, whether MMKV is missing, the key is
        // absent or a Throwable is thrown, so a zero length means nothing is pending.
        String uriString;
        if (!TextUtils.isEmpty("key_photo_to_pdf_gp_uri")) {
            try {
                MMKV mmkv = AppPrefs.mmkv();
                if (mmkv != null) {
                    uriString = mmkv.decodeString("key_photo_to_pdf_gp_uri");
                    if (uriString == null) {
                        uriString = "";
                    }
                } else {
                    uriString = "";
                }
            } catch (Throwable e) {
                uriString = "";
            }
        } else {
            uriString = "";
        }
        // The key is removed before the dialog opens, so a later call finds nothing and the same
        // image is not offered twice, whatever the user does in the dialog.
        if (uriString.length() > 0) {
            if (!TextUtils.isEmpty("key_photo_to_pdf_gp_uri")) {
                try {
                    MMKV mmkv = AppPrefs.mmkv();
                    if (mmkv != null) {
                        mmkv.removeValueForKey("key_photo_to_pdf_gp_uri");
                    }
                } catch (Throwable e) {}
            }
            showSaveDialog(Uri.parse(uriString));
        }
    }

    /**
     * Opens a name-input dialog whose default name is "PDF_image2pdf_" followed by the current
     * time as yyyyMMddHHmmss, fourteen digits from year to second. Confirming with a non-blank
     * name starts the PDF job. Either the discard button or closing without any button deletes the
     * image behind uri.
     */
    public final void showSaveDialog(Uri uri) {
        ReaderHomeActivity homeActivity;
        new TextInputDialog((homeActivity = activity).getString(R.string.du), null, false, homeActivity.getString(R.string.dv),
                "PDF_image2pdf_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
                .format(Long.valueOf(System.currentTimeMillis())), new TextInputDialog.InputListener() {
            // 最近点击的按钮 id；为 0 时表示对话框关闭前未点击按钮
            public int clickedId;

            @Override
            public final void onInputSubmitted(@NotNull TextInputDialog dialog, int buttonId, String text) {
                // Recorded before the switch so that onDismiss can tell that a button was pressed
                // and does not delete the image a second time.
                this.clickedId = buttonId;
                ScanButtonController controller = ScanButtonController.this;
                switch (buttonId) {
                    // Discard button: the source image is deleted and control falls through to
                    // dismiss the dialog.
                    case R.id.d6:
                        {
                            FileUtils.deleteUri(controller.activity.getApplicationContext(), uri);
                            break;
                        }
                    case R.id.d7:
                        {
                            // Trimming turns, for example, "  scan  " into "scan", which the job
                            // receives as "scan.pdf"; blank text trims to empty, is treated like
                            // no name and only dismisses.
                            String fileName = StringsKt.trim((CharSequence) text).toString();
                            if (fileName != null) {
                                if (fileName.length() == 0) {
                                    fileName = null;
                                }
                                if (fileName != null) {
                                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(controller.activity);
                                    // Saved as <name>.pdf, so a PDF of that name already in Documents is found.
                                    OpenDocumentJob task = new OpenDocumentJob(controller, dialog, uri, fileName + ".pdf");
                                    // The job runs in the activity's lifecycle scope, so it is
                                    // cancelled with the activity. The return skips dismiss here
                                    // and passes the dialog to the job instead.
                                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                                    return;
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
                // Reached for the discard button, for an empty name and for any other button id.
                dialog.dismiss();
            }

            @Override
            public final void onDismiss() {
                // A zero id means no button was pressed before closing, so the unused image is
                // deleted. Otherwise the id is reset so that the next close starts clean.
                if (clickedId == 0) {
                    FileUtils.deleteUri(ScanButtonController.this.activity.getApplicationContext(), uri);
                } else {
                    clickedId = 0;
                }
            }

            @Override
            public final void onFragmentEvent(@NotNull androidx.fragment.app.DialogFragment fragment, int value) {}
        }).show(homeActivity.getSupportFragmentManager());
    }

    @Override
    public final void onClick(View view) {
        // The click is reported before any check, so the count includes clicks that later fail on
        // RAM or version.
        ReportStats.reportEvent("scan_button_click", null);

        // 创建扫描选项
        ScanOptions.Builder builder = new ScanOptions.Builder();
        // All editing features are switched on. These fields are copied one to one into intent
        // extras further down.
        builder.allNewFeaturesEnabled = true;
        builder.filterAllowed = true;
        builder.shadowRemovalAllowed = true;
        builder.stainRemovalAllowed = true;

        // resultFormats becomes the one-element array {102}, replacing the builder default {101}.
        // copyOf pads the empty array with a 0, which is then overwritten.
        int[] moreFormats = new int[0];
        Preconditions.checkArgument(true, "moreFormats cannot be null");
        builder.resultFormats = Arrays.copyOf(moreFormats, 1);
        builder.resultFormats[0] = 102;
        builder.galleryImportAllowed = true;

        // The client built from these options also supplies the logging options, event logger and
        // api used below.
        ScanOptions scanOptions = new ScanOptions(builder);

        // 创建文档扫描客户端
        DocScannerClient scannerClient = new DocScannerClient(scanOptions);

        // 请求启动文档扫描界面
        Task intentSenderTask;
        // Both clocks are read once, so every logFailure call in this click reports the same start
        // times.
        long uptimeMs = SystemClock.elapsedRealtime();
        long epochTimeMs = System.currentTimeMillis();
        Context context = this.activity;

        Context applicationContext = context.getApplicationContext();
        // A UI-create event built from the client's logging options is sent before any check, so
        // it goes out even when the scan later fails.
        zzmm eventBuilder = new zzmm();
        zznu optionsBuilder = new zznu();
        optionsBuilder.zze(scannerClient.loggingOptions);
        eventBuilder.zzc(optionsBuilder.zzg());
        scannerClient.eventLogger.zzc(zzrn.zze(eventBuilder), zzml.ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE);

        // RAM gate: totalMem in bytes divided by 1024 three times gives GiB. For example,
        // 2147483648 bytes gives 2.0 and passes, while 1610612736 bytes gives 1.5, which is below
        // 1.7 and fails the Task with code 18. A null ActivityManager skips the gate.
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
        check:
        {
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                float ram = memoryInfo.totalMem / 1024.0f / 1024.0f / 1024.0f;
                String msg = "total RAM (GB) = " + ram;
                // These debug lines are written only when the tag is loggable at level 3, which is
                // Log.DEBUG.
                if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                    Log.d("GmsDocumentScannerImpl", msg);
                }
                if (ram < 1.7f) {
                    scannerClient.logFailure(zzmk.LOW_MEMORY, uptimeMs, epochTimeMs);
                    intentSenderTask = Tasks.forException(new ScanException("Device RAM is below the minimal requirement for this feature: 1.7 GB", 18));
                    break check;
                }
            }
            // The flag is static and is set right after the first request, so later clicks in the
            // same process skip the install call. Install failures go only to
            // installFailureListener and do not stop this click.
            if (!DocScannerClient.moduleInstallRequested) {
                Feature feature = ModuleFeatures.SCANNER_FEATURE;
                ModuleInstallRequest request = ModuleInstallRequest.newBuilder().addApi(new ScannerModuleApi(scannerClient.api)).build();
                ModuleInstall.getClient(applicationContext).installModules(request).addOnFailureListener(AppContextProvider.installFailureListener);
                DocScannerClient.moduleInstallRequested = true;
            }
            // Version gate: an APK version below 233900000 fails with code 14. At or above it, the
            // scan action must also resolve to an activity in the com.google.android.gms package,
            // or the same code-14 failure follows.
            int apkVersion = GoogleApiAvailabilityLight.getInstance().getApkVersion(applicationContext);
            String msg2 = "gmsVersion=" + apkVersion;
            if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                Log.d("GmsDocumentScannerImpl", msg2);
            }
            if (apkVersion >= 233900000) {
                PackageManager packageManager = applicationContext.getPackageManager();
                boolean isDocScanActivityAvailable = new Intent().setPackage("com.google.android.gms")
                        .setAction("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT").resolveActivity(packageManager) != null;
                String msg3 = "isDocScanActivityAvailable=" + isDocScanActivityAvailable;
                if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                    Log.d("GmsDocumentScannerImpl", msg3);
                }
                if (isDocScanActivityAvailable) {
                    // A null task marks that every check passed and the IntentSender still has to
                    // be built below.
                    intentSenderTask = null;
                    break check;
                }
            }
            // Reached both for a Play services version that is too old and for a missing scan
            // activity.
            scannerClient.logFailure(zzmk.GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD, uptimeMs, epochTimeMs);
            intentSenderTask = Tasks.forException(new ScanException("Feature not available in the current version of the Google Play services", 14));
        }
        if (intentSenderTask == null) {
            // Intent has no putExtra for an IBinder, so the callback binder travels inside a
            // Bundle under the callbacks key.
            ScannerCallbackBinder scannerCallbackBinder = new ScannerCallbackBinder();
            Bundle callbacks = new Bundle();
            callbacks.putBinder("bundle_binder_extra_callbacks", scannerCallbackBinder);
            Intent delegateIntent = new Intent(context, GmsDocumentScanningDelegateActivity.class).putExtra("boolean_extra_request_uris_in_result_intent", true);
            // No initial images, capture mode 1 and flash changes allowed; page limit -1 and the
            // disabled edit listener are fixed, while the other extras mirror the ScanOptions
            // fields.
            Intent optionsIntent = new Intent().putParcelableArrayListExtra("uri_array_extra_initial_image_uris", null)
                    .putExtra("int_extra_default_capture_mode", 1)
                    .putExtra("boolean_extra_flash_mode_change_allowed", true);
            ScanOptions options = scannerClient.options;
            Intent scanIntent = delegateIntent.putExtras(optionsIntent.putExtra("boolean_extra_gallery_import_allowed", options.galleryImportAllowed)
                    .putExtra("int_extra_page_limit_max", -1)
                    .putExtra("boolean_extra_page_edit_listener_enabled", false)
                    .putExtra("int_array_extra_result_formats", options.resultFormats)
                    .putExtra("boolean_extra_enable_all_new_features_by_default", options.allNewFeaturesEnabled)
                    .putExtra("boolean_extra_filter_allowed", options.filterAllowed)
                    .putExtra("boolean_extra_shadow_removal_allowed", options.shadowRemovalAllowed)
                    .putExtra("boolean_extra_stain_removal_allowed", options.stainRemovalAllowed)).setFlags(1)
                    .putExtra("bundle_binder_extra_callbacks", callbacks);
            // Only when the host app's package is com.google.android.gms does the intent pass
            // through GmsDocumentScanningDelegateActivity.r and get the scanning activity as its
            // component. Any other app uses scanIntent unchanged.
            Intent launchIntent = applicationContext.getPackageName().equals("com.google.android.gms")
                    ? GmsDocumentScanningDelegateActivity.r(applicationContext, scanIntent)
                    .setComponent(new ComponentName("com.google.android.gms",
                    "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity")) : scanIntent;
            // requestCode grows by one per call, so a new PendingIntent never matches an earlier
            // one.
            PendingIntent pendingIntent = zzd.zza(context, DocScannerClient.requestCode++, launchIntent, PendingIntent.FLAG_IMMUTABLE, 0);
            // A null PendingIntent is logged as UNKNOWN_ERROR and fails the Task with code 13.
            if (pendingIntent == null) {
                scannerClient.logFailure(zzmk.UNKNOWN_ERROR, uptimeMs, epochTimeMs);
                intentSenderTask = Tasks.forException(new ScanException("Failed to create IntentSender", 13));
            } else {
                intentSenderTask = Tasks.forResult(pendingIntent.getIntentSender());
            }
        }
        // Every path arrives here with a finished Task, so exactly one listener fires without
        // waiting: a success passes the IntentSender to IntentSenderLauncher through
        // ListenerBridge, and a RAM, version or PendingIntent failure goes to ScanFailureListener.
        IntentSenderLauncher intentSenderLauncher = new IntentSenderLauncher(this);
        intentSenderTask.addOnSuccessListener(new ListenerBridge(intentSenderLauncher)).addOnFailureListener(new ScanFailureListener(this));
    }
}
