/*
 * Builds a context as a chain that leans to the left: each node holds one element plus the rest of
 * the context in left, and the chain ends in a plain element. get checks elements from the newest
 * one back to the oldest, while fold recurses into left first and so visits elements from oldest
 * to newest. Two contexts are equal when they have the same size and every element of one is found
 * in the other. Serialization turns the chain into an array and rebuilds it by adding the elements
 * to the empty context.
 */
package coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * A coroutine context made of a [left] context and one more [element].
 */
class CombinedContext(
    @JvmField val left: CoroutineContext,
    @JvmField val element: Element
) : CoroutineContext, Serializable {

    private fun contains(element: Element): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The last left in the chain is not combined and is checked as a single element.
                return contains(next as Element)
            }
        }
    }

    fun size(): Int {
        var cur = this
        // The count starts at 2, for this node's element and the last left element, and adds one
        // for each further combined node. For example, CombinedContext(CombinedContext(a, b), c)
        // gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    /**
     * Each node adds its hash to the sum, so the hash does not depend on element order, which
     * matches equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // This node's element is checked before going left, so when a key repeats, the most
            // recently added element wins.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // When this node holds the key, the rest of the chain is returned without this node.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // Returns the same instance when the key is absent. Collapses to the bare element when
            // nothing remains on the left (an element's own minusKey gives Kotlin's empty context).
            newLeft === left -> this
            newLeft === EmptyCoroutineContext || newLeft === kotlin.coroutines.EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    // Serializes the context as a flat array of its elements.
    @Suppress("UNCHECKED_CAST")
    private fun writeReplace(): Any {
        val n = size()
        val elements = arrayOfNulls<CoroutineContext>(n)
        var index = 0
        // fold visits the oldest element first, so the array keeps the order in which elements
        // were added. The check confirms that size() and fold counted the same number of elements.
        fold(Unit) { _, e -> elements[index++] = e }
        check(index == n) { "Check failed." }
        return SerializedContext(elements as Array<CoroutineContext>)
    }

    override fun toString(): String {
        // fold starts from an empty string, and elements after the first are joined with ", ".
        return "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
    }

    class SerializedContext constructor(val elements: Array<CoroutineContext>) : Serializable {
        private fun readResolve(): Any {
            var result: CoroutineContext = EmptyCoroutineContext
            for (element in elements) {
                // Elements are added back in array order, starting from the empty context.
                result += element
            }
            return result
        }

        companion object
    }
}
