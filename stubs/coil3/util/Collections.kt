/* Stand-in for coil3's toImmutableList: an unmodifiable copy of a list. */
package coil3.util

import java.util.Collections

fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(ArrayList(this))
