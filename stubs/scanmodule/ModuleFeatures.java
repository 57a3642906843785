// Stand-in for the ML Kit document scanner's Play services feature constant.
package scanmodule;

import com.google.android.gms.common.Feature;

public final class ModuleFeatures {
    public static final Feature SCANNER_FEATURE = new Feature("mlkit_docscan_ui", 1L);

    private ModuleFeatures() {
    }
}
