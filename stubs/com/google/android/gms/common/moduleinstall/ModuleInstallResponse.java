// Stand-in for com.google.android.gms.common.moduleinstall.ModuleInstallResponse (play-services-base).
package com.google.android.gms.common.moduleinstall;

public class ModuleInstallResponse {
}
