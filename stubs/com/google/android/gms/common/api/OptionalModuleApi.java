// Stand-in for com.google.android.gms.common.api.OptionalModuleApi (play-services-base): an API whose Play services
// module can be installed on demand.
package com.google.android.gms.common.api;

public interface OptionalModuleApi {
}
