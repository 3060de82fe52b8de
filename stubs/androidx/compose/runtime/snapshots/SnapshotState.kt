// Stand-in for Compose's snapshot collections: a list and a map whose reads and writes are tracked like State.
package androidx.compose.runtime.snapshots

import androidx.compose.runtime.Snapshot

/**
 * Reads subscribe and writes notify compositions; a map put notifies only on a changed value,
 * while every list write notifies.
 */
class SnapshotStateList<T> : AbstractMutableList<T>() {
    private val items = ArrayList<T>()
    override val size: Int get() { Snapshot.read(this); return items.size }
    override fun get(index: Int): T { Snapshot.read(this); return items[index] }
    override fun set(index: Int, element: T): T = items.set(index, element).also { Snapshot.written(this) }
    override fun add(index: Int, element: T) { items.add(index, element); Snapshot.written(this) }
    override fun removeAt(index: Int): T = items.removeAt(index).also { Snapshot.written(this) }
}

class SnapshotStateMap<K, V> : AbstractMutableMap<K, V>() {
    private val map = LinkedHashMap<K, V>()
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() { Snapshot.read(this); return map.entries }
    override fun get(key: K): V? { Snapshot.read(this); return map[key] }
    override fun containsKey(key: K): Boolean { Snapshot.read(this); return map.containsKey(key) }
    override fun put(key: K, value: V): V? = map.put(key, value).also { if (it != value) Snapshot.written(this) }
    override fun remove(key: K): V? = map.remove(key).also { Snapshot.written(this) }
}
