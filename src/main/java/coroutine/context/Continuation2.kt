package coroutine.context

import kotlin.coroutines.CoroutineContext

/**
 * Interface representing a continuation after a suspension point that returns a value of type `T`.
 */
interface Continuation2<in T> {
    /**
     * The context of the coroutine associated with this continuation.
     */
    val context: CoroutineContext

    /**
     * Resumes the execution of the corresponding coroutine passing a successful or failed [result] as the
     * return value of the last suspension point.
     */
    fun resumeWith(result: Result<T>)
}
