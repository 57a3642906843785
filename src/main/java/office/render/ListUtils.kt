package office.render

/** List helpers for Java callers, whose predicates answer Boolean.TRUE or FALSE. */
object ListUtils {
    /** Removes every element the predicate accepts; true when something was removed. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun filterInPlace(list: MutableList<*>, predicate: (Any?) -> Any?): Boolean =
        (list as MutableList<Any?>).removeAll { predicate(it) == true }

    /** Whether any element is accepted by the predicate. */
    @JvmStatic
    fun any(list: List<*>, predicate: (Any?) -> Any?): Boolean = list.any { predicate(it) == true }
}
