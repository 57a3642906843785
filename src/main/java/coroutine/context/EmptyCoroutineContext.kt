package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * An empty coroutine context.
 *
 * 空协程上下文。
 */
object EmptyCoroutineContext : CoroutineContext, Serializable {

    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    override operator fun <E : Element> get(key: Key<E>): E? = null

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    /**
     * Adding any context to the empty one yields that context unchanged.
     */
    override fun plus(context: CoroutineContext): CoroutineContext = context

    /**
     * Returns this empty context.
     */
    override fun minusKey(key: Key<*>): CoroutineContext = this

    /**
     * Returns zero for an empty coroutine context.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"

    /**
     * Deserializing yields the singleton, so identity checks such as === EmptyCoroutineContext in
     * CombinedContext.minusKey still hold.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

}
