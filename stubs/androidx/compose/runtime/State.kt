// Stand-in for Compose's snapshot state: values whose reads subscribe the running composition and whose writes recompose it.
package androidx.compose.runtime

import kotlin.reflect.KProperty

/**
 * A read adds the state to the read set of the running or measuring composition, and a changed
 * write schedules recomposition of every live composition that read it, with no snapshot
 * isolation.
 */
interface State<out T> { val value: T }

interface MutableState<T> : State<T> {
    override var value: T
}

interface IntState : State<Int> { val intValue: Int; override val value: Int get() = intValue }
interface MutableIntState : IntState, MutableState<Int> {
    override var intValue: Int
    override var value: Int get() = intValue; set(v) { intValue = v }
}
interface FloatState : State<Float> { val floatValue: Float; override val value: Float get() = floatValue }
interface MutableFloatState : FloatState, MutableState<Float> {
    override var floatValue: Float
    override var value: Float get() = floatValue; set(v) { floatValue = v }
}

internal object Snapshot {
    fun read(state: Any) { (ComposerImpl.current?.composition ?: Composition.measuring)?.reads?.add(state) }
    fun written(state: Any) = Composition.onMain { for (c in Composition.live.toList()) if (state in c.reads) c.invalidate() }
}

open class SnapshotMutableStateImpl<T>(private var v: T) : MutableState<T> {
    override var value: T
        get() { Snapshot.read(this); return v }
        set(value) { if (v != value) { v = value; Snapshot.written(this) } }
    override fun toString() = "MutableState(value=$v)"
}

class ParcelableSnapshotMutableIntState(private var v: Int) : MutableIntState {
    override var intValue: Int
        get() { Snapshot.read(this); return v }
        set(value) { if (v != value) { v = value; Snapshot.written(this) } }
}

class ParcelableSnapshotMutableFloatState(private var v: Float) : MutableFloatState {
    override var floatValue: Float
        get() { Snapshot.read(this); return v }
        set(value) { if (v != value) { v = value; Snapshot.written(this) } }
}

fun <T> mutableStateOf(value: T): MutableState<T> = SnapshotMutableStateImpl(value)
fun mutableFloatStateOf(value: Float): MutableFloatState = ParcelableSnapshotMutableFloatState(value)

operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value
operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) { this.value = value }
operator fun IntState.getValue(thisObj: Any?, property: KProperty<*>): Int = intValue
operator fun MutableIntState.setValue(thisObj: Any?, property: KProperty<*>, value: Int) { intValue = value }
operator fun FloatState.getValue(thisObj: Any?, property: KProperty<*>): Float = floatValue
operator fun MutableFloatState.setValue(thisObj: Any?, property: KProperty<*>, value: Float) { floatValue = value }
