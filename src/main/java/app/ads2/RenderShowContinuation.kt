/*
 * When invoked, calls b() on the request's listener only if that listener implements
 * OMAdRenderShowListener.
 */
package app.ads2

import com.mitavio.sdk.api.listener.OMAdRenderShowListener

class RenderShowContinuation(
    private val renderer: AdLoadRequest
) {
    operator fun invoke() {
        val listener = renderer.listener
        if (listener is OMAdRenderShowListener) {
            listener.b()
        }
    }
}
