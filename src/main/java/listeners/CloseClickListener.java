/*
 * Finishes the activity it was built with on any click, whichever view was tapped.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/**
 * A close button: finishes its screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
