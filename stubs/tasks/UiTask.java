// Stand-in for the office-document engine's UI task (tasks.UiTask; the native engine is not served): window work that
// the engine's callbacks post to the activity's thread.
package tasks;

import android.app.Activity;
import android.view.WindowManager;

public class UiTask implements Runnable {

    /** flag true: the window hides the status bar; false: shows it again */
    public static final int FULL_SCREEN = 2;

    private final int kind;
    private final Activity activity;
    private final boolean flag;

    public UiTask(int kind, Activity activity, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == FULL_SCREEN) {
            if (flag) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
