// Stand-in for com.google.android.gms.common.moduleinstall.ModuleInstallRequest (play-services-base): the APIs whose
// modules are to be installed; the stand-in client installs every one, so they are not kept.
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;

public class ModuleInstallRequest {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder addApi(OptionalModuleApi api) {
            return this;
        }

        public ModuleInstallRequest build() {
            return new ModuleInstallRequest();
        }
    }
}
