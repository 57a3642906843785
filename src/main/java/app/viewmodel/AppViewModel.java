package app.viewmodel;

import androidx.lifecycle.s0_2;

/**
 * View model with no state of its own; the constructor sets nothing up.
 */
public class AppViewModel extends s0_2 {
    public AppViewModel() {

    }
}
