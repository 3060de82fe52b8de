// Stand-in for Compose's lazy lists: every item is composed (no windowing), each in a group keyed by its key.
package androidx.compose.foundation.lazy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnPolicy
import androidx.compose.foundation.lazy.layout.IntervalList.Interval
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit
import androidx.compose.foundation.lazy.layout.binarySearch

interface LazyItemScope
private object LazyItemScopeInstance : LazyItemScope

interface LazyListScope {
    fun items(count: Int, key: ((index: Int) -> Any)? = null, itemContent: @Composable LazyItemScope.(index: Int) -> Unit)
}

/** One interval: [application] gives an item's key, [item] composes it. */
class LazyListInterval(val application: ((Int) -> Any)?, val item: LazyItemScope.(Int) -> Unit)

/** The intervals of a lazy list: [protocol] holds them (a MutableVector), [code] counts the items. */
class MutableIntervalList {
    @JvmField var protocol: Any? = MutableVector(arrayOfNulls<Interval>(16))
    @JvmField var code = 0

    @Suppress("UNCHECKED_CAST")
    fun get(index: Int): Interval = (protocol as MutableVector<Interval>).let { it.content[binarySearch(index, it)]!! }
}

/** The items declared by a lazy list's content. */
class LazyListIntervalContent(content: LazyListScope.() -> Unit) : LazyListScope {
    val intervals = MutableIntervalList()

    init { content() }

    override fun items(count: Int, key: ((Int) -> Any)?, itemContent: LazyItemScope.(Int) -> Unit) {
        if (count == 0) return
        @Suppress("UNCHECKED_CAST")
        (intervals.protocol as MutableVector<Interval>).add(Interval(intervals.code, count, LazyListInterval(key, itemContent)))
        intervals.code += count
    }
}

inline fun <T> LazyListScope.items(items: List<T>, noinline key: ((item: T) -> Any)? = null, crossinline itemContent: @Composable LazyItemScope.(item: T) -> Unit) =
    items(items.size, if (key != null) { i: Int -> key(items[i]) } else null) { itemContent(items[it]) }

@Composable
fun LazyColumn(modifier: Modifier = Modifier, content: LazyListScope.() -> Unit) {
    val c = currentComposer
    val list = LazyListIntervalContent(content)
    emit(c, "LazyColumn", modifier, columnPolicy(Arrangement.Top, Alignment.Start), {
        for (i in 0 until list.intervals.code) {
            val interval = list.intervals.get(i)
            val local = i - interval.startIndex
            c.group(interval.value.application?.invoke(local) ?: i) { interval.value.item(LazyItemScopeInstance, local) }
        }
    }) {}
}
