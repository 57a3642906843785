package coroutine.context

import kotlin.coroutines.CoroutineContext
import sf.c_2
import xi.j_2

/**
 * Marks a coroutine context element that intercepts coroutine continuations.
 */
interface ContinuationInterceptor : CoroutineContext.Element {

    /**
     * The key that defines *the* context interceptor.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns a continuation that wraps the provided [continuation], thus intercepting
     * all resumptions.
     */
    fun interceptContinuation(continuation: c_2): j_2

    /**
     * Releases a continuation that was returned by [interceptContinuation].
     */
    fun releaseInterceptedContinuation(continuation: Continuation2<*>)

}
