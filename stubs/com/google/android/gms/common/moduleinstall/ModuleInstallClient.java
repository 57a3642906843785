// Stand-in for com.google.android.gms.common.moduleinstall.ModuleInstallClient (play-services-base): the stand-in
// modules are part of the app, so every install request succeeds at once.
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ModuleInstallClient {
    ModuleInstallClient() {
    }

    public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
        return Tasks.forResult(new ModuleInstallResponse());
    }
}
