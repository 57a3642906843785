/*
 * Handles one ad session's failure against a shared list of pending slots. It emits the OM failure
 * event, tells that slot's bidder it lost for an internal reason, and drops the slot from the
 * list. It then either finishes the load or reschedules the remaining slots, and finally releases
 * the core's loader.
 */
package app.ads2;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import admodel.AdInfo;
import admodel.AdInfo2;
import admodel.OmEventType;
import kotlin.jvm.internal.TypeIntrinsics;

public final class FailureHandler {
    public final AdLoaderCore core;
    public final List pending;

    public FailureHandler(AdLoaderCore adTracker, List list) {
        this.core = adTracker;
        this.pending = list;
    }

    public final void handleFailure(@NotNull AdSession adapter, AdInfo adEvent, int errorCode,
            String message) {
        AdLoaderCore adTracker = core;
        List pending = this.pending;
        String message1 = message != null ? message : "";

        try {
            // The host's event sink, if it set one, hears of the failure.
            SdkSession omSession = adTracker.getOmSession();
            if (omSession != null) {
                omSession.sendEvent(OmEventType.OM_FAILED);
            }

            AdInfo2 adInfo = adapter.slot;
            if (adInfo != null) {
                AdBidInfo bidInfo = adInfo.bidInfo;
                if (bidInfo != null) {
                    BidderHandle bidderHandle = bidInfo.handle;
                    if (bidderHandle != null) {
                        bidderHandle.applyAuctionResult(
                                adapter.request, null,
                                AuctionResult.INTERNAL
                        );
                    }
                }
            }

            boolean empty;
            // Removal and the emptiness check happen under the list's own lock, so two failures at
            // once can't both see a non-empty list. This holds only if other users of the list
            // lock the same object.
            synchronized (pending) {
                TypeIntrinsics.asMutableCollection((Collection) pending).remove(adapter.slot);
                empty = pending.isEmpty();
            }

            if (empty) {
                adTracker.finish();
            } else {
                adTracker.reschedule(pending, -1.0);
            }

            adTracker.loader.release();

        } catch (Throwable throwable) {
            // An exception anywhere above still ends the load through finish, after the trace is
            // printed.
            throwable.printStackTrace();
            adTracker.finish();
        }
    }
}
