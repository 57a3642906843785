// Stand-in for com.google.android.gms.common.moduleinstall.ModuleInstallRequest (play-services-base): the APIs whose
// modules are to be installed.
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleInstallRequest {
    private final List<OptionalModuleApi> apis;

    private ModuleInstallRequest(List<OptionalModuleApi> apis) {
        this.apis = Collections.unmodifiableList(apis);
    }

    public List<OptionalModuleApi> getApiFeatures() {
        return apis;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<OptionalModuleApi> apis = new ArrayList<>();

        public Builder addApi(OptionalModuleApi api) {
            apis.add(api);
            return this;
        }

        public ModuleInstallRequest build() {
            return new ModuleInstallRequest(new ArrayList<>(apis));
        }
    }
}
