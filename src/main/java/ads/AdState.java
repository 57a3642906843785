/*
 * Names the states an ad load or show can report back.
 */
package ads;

public enum AdState {
    SUCCESS,
    NO_READY,
    LOADING,
    LOAD_ERROR,
    SHOW_TIMEOUT,
    LOAD_TIMEOUT,
    SHOW_ERROR,
    SHOWING,
    NO_NETWORK,
    SHOW_NO_ACTIVITY,
    PLATFORM_ERROR,
}
