/*
 * Creates mutable lists from varargs and copies arrays into plain Object[] arrays.
 */
package app.collections

import java.util.Arrays

fun <T> asMutableList(vararg elements: T): ArrayList<T> =
    if (elements.isEmpty()) {
        ArrayList()
    } else {
        ArrayList(ArrayAsCollection(elements, true))
    }

fun copyArray(os: Array<Any?>, reuseIfObjectArray: Boolean): Array<Any?> = copyArrayChecked(os, reuseIfObjectArray)

private fun <T> copyArrayChecked(os: Array<T>, reuseIfObjectArray: Boolean): Array<Any?> {
    // Reuse needs the exact Object[] class, so a String[] input is still copied, since
    // Arrays.copyOf with this type yields Object[].
    if (reuseIfObjectArray && os.javaClass == Array<Any?>::class.java)
        return os as Array<Any?>
    return Arrays.copyOf(os, os.size, Array<Any?>::class.java)
}
