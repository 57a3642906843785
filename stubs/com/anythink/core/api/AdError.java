// Stand-in for AnyThink/TopOn's com.anythink.core.api.AdError (codes are strings).
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** What a stand-in load answers when the AnyThink setting says no fill. */
    public static AdError noFill() {
        return new AdError("4001", "No fill");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
