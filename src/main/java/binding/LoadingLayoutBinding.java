/*
 * Wraps the overlay's RelativeLayout root so SubscriptionBinding can hold it as a typed binding;
 * it has no child lookups.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The subscription screen's loading overlay (uz).
 */
public final class LoadingLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    public LoadingLayoutBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
