// Stand-in for the ML Kit document scanner's module-install failure listener (a static in its internals): a failed
// install is only logged.
package scaninstall;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class AppContextProvider {
    public static final OnFailureListener installFailureListener =
            e -> Log.w("GmsDocumentScannerImpl", "Failed to request the scanner module install", e);

    private AppContextProvider() {
    }
}
