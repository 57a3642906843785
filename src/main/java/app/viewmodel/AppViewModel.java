/*
 * AndroidX ViewModel that adds no state or behavior of its own.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

public class AppViewModel extends ViewModel {
    public AppViewModel() {

    }
}
