// Stand-in for com.google.android.gms.common.moduleinstall.ModuleInstall (play-services-base): hands out the module
// install client.
package com.google.android.gms.common.moduleinstall;

import android.content.Context;

public final class ModuleInstall {
    private ModuleInstall() {
    }

    public static ModuleInstallClient getClient(Context context) {
        return new ModuleInstallClient();
    }
}
