// Stand-in for lazy layouts' interval list: intervals of items, found by binary search over start indices.
package androidx.compose.foundation.lazy.layout

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.runtime.collection.MutableVector

object IntervalList {
    class Interval(val startIndex: Int, val size: Int, val value: LazyListInterval)
}

/** The index in [vector] of the interval holding [itemIndex]. */
fun binarySearch(itemIndex: Int, vector: MutableVector<IntervalList.Interval>): Int {
    var lo = 0
    var hi = vector.size - 1
    while (lo < hi) {
        val mid = (lo + hi + 1) / 2
        if (vector.content[mid]!!.startIndex <= itemIndex) lo = mid else hi = mid - 1
    }
    return lo
}
