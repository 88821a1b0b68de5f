/*
 * Wraps an array as a read-only Collection that reads size, membership and iteration straight from
 * it, while toArray hands the array and the varargs flag to copyArray.
 */
package app.collections

class ArrayAsCollection<T>(val values: Array<out T>, val isVarargs: Boolean) : Collection<T> {
    override val size: Int get() = values.size

    override fun isEmpty(): Boolean = values.isEmpty()

    override fun contains(element: T): Boolean = values.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<T> = values.iterator()

    @Suppress("UNCHECKED_CAST")
    fun toArray(): Array<Any?> = copyArray(values as Array<Any?>, isVarargs)
}
