// Stand-in for Compose's long snapshot state: reads subscribe the running composition, writes recompose it.
package androidx.compose.runtime

interface LongState : State<Long> { val longValue: Long; override val value: Long get() = longValue }
interface MutableLongState : LongState, MutableState<Long> {
    override var longValue: Long
    override var value: Long get() = longValue; set(v) { longValue = v }
}

class SnapshotMutableLongStateImpl(private var v: Long) : MutableLongState {
    override var longValue: Long
        get() { Snapshot.read(this); return v }
        set(value) { if (v != value) { v = value; Snapshot.written(this) } }
}

fun mutableLongStateOf(value: Long): MutableLongState = SnapshotMutableLongStateImpl(value)
