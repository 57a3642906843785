/*
 * Success callback for a scan request: it takes the IntentSender that ScanButtonController's
 * onClick produced, launches it through that controller's result launcher and records the outcome
 * as a stats event. A launch error shows a short toast instead of ending the call.
 */
package app.reader.home;

import android.content.IntentSender;

import androidx.activity.result.IntentSenderRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.tallator.free.viewer.documentreader.R;

import app.docs2.ReportStats;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntentSenderLauncher extends Lambda implements Function1 {
    public final ScanButtonController controller;

    @Override
    public final Object invoke(Object intentSender) {
        // The argument must be an IntentSender; any other type throws ClassCastException before
        // the try block.
        IntentSender sender = (IntentSender) intentSender;
        ScanButtonController controller = this.controller;
        // Any Throwable from building the request or launching it lands in the catch, so a failed
        // start reports the failure event and the user sees the toast.
        try {
            controller.resultLauncher.launch(new IntentSenderRequest.Builder(sender).build());
            ReportStats.reportEvent("scan_button_API_use", "success");
        } catch (Throwable unused) {
            ReportStats.reportEvent("scan_button_API_use", "fail,launchError");
            ToastUtils.showShort(controller.activity.getString(R.string.bw));
        }
        return Unit.INSTANCE;
    }

    public IntentSenderLauncher(ScanButtonController scanButtonController) {
        super(1);
        this.controller = scanButtonController;
    }
}
