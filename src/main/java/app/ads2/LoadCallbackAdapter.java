/*
 * Turns AdController load callbacks into a single AdWrapper.onLoadResult call: a failure passes
 * false with its message, and success passes true with an empty message.
 */
package app.ads2;

public final class LoadCallbackAdapter implements AdController {

    public final AdWrapper host;

    public LoadCallbackAdapter(AdWrapper adWrapper) {
        this.host = adWrapper;
    }

    @Override // app.ads2.AdController
    public final void onLoadFailed(String message) {
        this.host.onLoadResult(false, message);
    }

    @Override // app.ads2.AdController
    public final void onLoadSucceeded() {
        this.host.onLoadResult(true, "");
    }
}
