package app.ads2;

import admodel.OmEventType;

/**
 * The host's event sink for the mediation (AdConfigHolder.session); none is set unless the host
 * sets one.
 */
public interface SdkSession {
    void sendEvent(OmEventType type);
}
