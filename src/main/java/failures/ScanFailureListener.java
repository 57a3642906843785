package failures;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.tallator.free.viewer.documentreader.R;

import app.docs2.ReportStats;
import app.reader.home.ScanButtonController;
import scanerror.ScanException;

/**
 * The scanner could not be started (too little memory, Play services too old, no IntentSender):
 * reported as scan_button_API_use "fail,<code>" and told to the user.
 */
public final class ScanFailureListener implements OnFailureListener {
    public final ScanButtonController controller;

    public ScanFailureListener(ScanButtonController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        String reason = e instanceof ScanException ? String.valueOf(((ScanException) e).getErrorCode()) : e.getMessage();
        ReportStats.reportEvent("scan_button_API_use", "fail," + reason);
        ToastUtils.showShort(controller.activity.getString(R.string.bw));
    }
}
