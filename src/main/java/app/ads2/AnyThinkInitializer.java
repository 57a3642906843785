/*
 * Starts the AnyThink SDK from the app context and the cached AppKeys, and reports the outcome
 * through a LoadCallbackAdapter. It also keeps a synchronized set of keys that releaseKey removes
 * from. Its token and URL methods return null or an empty string whatever they are given.
 */
package app.ads2;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import core.AppContextProvider;
import org.jetbrains.annotations.NotNull;

public final class AnyThinkInitializer extends AdWrapper {
    public final Set loadingKeys = Collections.synchronizedSet(new HashSet());

    @Override
    public void releaseKey(@NotNull String bidId) {
        loadingKeys.remove(bidId);
    }

    @Override
    public void load(LoadCallbackAdapter callback) {
        try {
            Context context = AppContextProvider.getContext();

            if (context == null) {
                callback.onLoadFailed("init error by context is null");
                return;
            }

            AppKeys keys = AdConfigHolder.configCache;
            if (keys == null) {
                callback.onLoadFailed("init error by empty info");
                return;
            }

            // The asset path is applied only for a non-empty keySuffix, and ahead of ATSDK.init.
            if (keys.keySuffix != null && keys.keySuffix.length() > 0) {
                ATSDK.setLocalStrategyAssetPath(context, keys.keySuffix);
            }

            ATSDK.init(context, keys.appId, keys.appKey);
            // Success is reported as soon as init returns, without waiting for any SDK callback.
            callback.onLoadSucceeded();
        } catch (Throwable t) {
            // Any throwable becomes a load failure, and its message may be null.
            callback.onLoadFailed(t.getMessage());
        }
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    @NotNull
    public String applyAuctionResult(String url, double winPrice,
                                     AuctionResult result) {
        return "";
    }

    @Override
    @NotNull
    public String fillWinUrl(String url, double winPrice) {
        return "";
    }

    @Override
    @NotNull
    public String fillBidUrl(String url, double bidPrice) {
        return "";
    }
}
