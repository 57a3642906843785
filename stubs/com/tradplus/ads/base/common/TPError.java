// Stand-in for TradPlus's com.tradplus.ads.base.common.TPError.
package com.tradplus.ads.base.common;

public class TPError {
    private final String errorMsg;

    public TPError(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
