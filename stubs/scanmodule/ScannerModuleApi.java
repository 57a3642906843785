// Stand-in for the ML Kit document scanner's optional-module API handle, named in the module install request.
package scanmodule;

import com.google.android.gms.common.api.OptionalModuleApi;

public final class ScannerModuleApi implements OptionalModuleApi {

    public ScannerModuleApi(Object api) {
    }
}
