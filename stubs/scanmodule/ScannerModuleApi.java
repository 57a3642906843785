// Stand-in for the ML Kit document scanner's optional-module API handle, named in the module install request.
package scanmodule;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class ScannerModuleApi implements OptionalModuleApi {
    private final Object api;

    public ScannerModuleApi(Object api) {
        this.api = api;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[] {ModuleFeatures.SCANNER_FEATURE};
    }
}
