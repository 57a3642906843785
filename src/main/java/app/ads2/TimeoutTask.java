/*
 * Timer task that ends a session still waiting on its load. If the session is OM_PENDING when the
 * task runs, it picks a shared bidder adapter from AdSdkState by the slot's ad type, creating it
 * on first use, releases the slot's ad unit key on it, using an empty string for a missing id, and
 * fails the session with -10004 "ERROR_LOAD_TIME_OUT". A session in any other state is left alone.
 */
package app.ads2;

import java.util.TimerTask;

import admodel.AdInfo2;

public final class TimeoutTask extends TimerTask {

    public final AdSession session;

    public TimeoutTask(AdSession adSession) {
        this.session = adSession;
    }

    @Override
    public final void run() {
        if (this.session.state == OmState.OM_PENDING) {
            BidderAdapter bidderAdapter = null;
            AdInfo2 adInfo = this.session.slot;
            if (adInfo != null) {
                int adType = adInfo.adType;
                // Types 4, 11 and 26 each map to one AdSdkState adapter; a null slot or any other
                // type releases no key but the session still fails.
                if (adType != 4) {
                    if (adType != 11) {
                        if (adType == 26) {
                            if (AdSdkState.anyThinkAdapter == null) {
                                AdSdkState.anyThinkAdapter = new AnyThinkInitializer();
                            }
                            bidderAdapter = AdSdkState.anyThinkAdapter;
                        }
                    } else {
                        if (AdSdkState.facebookAdapter == null) {
                            AdSdkState.facebookAdapter = new FacebookBiddingAdapter();
                        }
                        bidderAdapter = AdSdkState.facebookAdapter;
                    }
                } else {
                    if (AdSdkState.noOpAdapter == null) {
                        AdSdkState.noOpAdapter = new NoOpAdapter();
                    }
                    bidderAdapter = AdSdkState.noOpAdapter;
                }
            }
            if (bidderAdapter != null) {
                AdInfo2 slotInfo = this.session.slot;
                bidderAdapter.releaseKey(slotInfo != null && slotInfo.adUnitId != null ? slotInfo.adUnitId : "");
            }
            this.session.fail(-10004, "ERROR_LOAD_TIME_OUT");
        }
    }
}
