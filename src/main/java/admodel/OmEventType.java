package admodel;

/**
 * Events the mediation reports to the host's SdkSession.
 */
public enum OmEventType {
    OM_FAILED,
}
