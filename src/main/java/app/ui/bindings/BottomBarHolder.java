package app.ui.bindings;

import android.view.View;

/**
 * A screen binding with a bottom bar that slides away with its top bar (AppBarScrollListener).
 */
public interface BottomBarHolder {
    View getBottomBar();
}
