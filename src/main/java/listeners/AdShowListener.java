package listeners;

import admodel.AdInfo;
import callbacks.CallbackRunner;
import core.AdError;

/**
 * Events of one shown ad, told by its session on the main thread. A show that found no ad queues
 * its listener in the cache (AdCache.addCallback), which runs it when an ad has come in.
 */
public interface AdShowListener extends CallbackRunner {
    /** A rewarded ad played to its end. */
    void onAdComplete();

    /** The network reported what the impression earned: revenue as eCPM in USD. */
    void onAdRevenue(AdInfo info, double revenue);

    void onAdShowFailed(AdError error);

    void onAdImpression(AdInfo info);

    void onAdClick();

    /** A late ad came in for a show that had found none (see AdCache.addCallback). */
    void onAdOpen();

    void onAdClose();

    void onAdReward();
}
