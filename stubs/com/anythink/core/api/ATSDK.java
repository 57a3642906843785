// Stand-in for AnyThink/TopOn's SDK entry point com.anythink.core.api.ATSDK: nothing to start, ready at once.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void setLocalStrategyAssetPath(Context context, String path) {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
