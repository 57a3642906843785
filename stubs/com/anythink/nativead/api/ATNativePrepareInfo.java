// Stand-in for AnyThink/TopOn's com.anythink.nativead.api.ATNativePrepareInfo: which views hold which asset
// (the stand-in ads need none of it to be shown).
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {
    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMainImageView(View view) {
    }

    public void setClickViewList(List<View> views) {
    }
}
