/*
 * Exposes Kotlin standard-library behaviour as static methods that Java can call. One helper
 * always throws the lateinit error, others copy an iterable to a list or match substrings, and one
 * object is an empty set that delegates to emptySet().
 */
package unnamed

/** Kotlin standard-library helpers as the Java files call them. */
object LateinitChecks {
    @JvmStatic
    fun throwUninitializedPropertyAccessException(propertyName: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
}

object ListConversions {
    @JvmStatic
    fun toList(items: Iterable<Any?>): List<Any?> = items.toList()
}

object StringMatching {
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean) = text.contains(other, ignoreCase)

    @JvmStatic
    fun substringBefore(text: String, delimiter: String) = text.substringBefore(delimiter)
}

/** The empty set. */
object EmptySetHolder : Set<Any?> by emptySet()
