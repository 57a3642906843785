package app.ads2;

/**
 * Load state of one ad session: pending while its network loads, then success or failure.
 */
public enum OmState {
    OM_PENDING,
    OM_SUCCESS,
    OM_FAILED,
}
