package listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The close button on a full-screen native ad's card: finishes the ad's screen.
 */
public final class AdClickListener implements View.OnClickListener {
    private final Context context;

    public AdClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
