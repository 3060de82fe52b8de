// Stand-in for Compose's runtime: a positional composer (groups, slots, node emission) without a compiler plugin.
package androidx.compose.runtime

import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

/**
 * Groups keyed by call site or key match the previous run's children by key and order, unmatched
 * groups are disposed, slots are read in call order, and newly remembered observers are notified
 * after composition ends.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable
annotation class Immutable

typealias Composer = ComposerImpl

interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
}

/** A group: its key, remembered slots, child groups and the node it emits (if any). */
internal class Group(val key: Any?) {
    var children = ArrayList<Group>()
    val slots = ArrayList<Any?>()
    var node: LayoutNode? = null

    fun dispose() {
        for (s in slots) if (s is RememberObserver) s.onForgotten()
        for (c in children) c.dispose()
        node?.detach()
    }
}

/**
 * One composer per composition. DSL calls reach it through [currentComposer]; explicit forms get it
 * passed. Child groups match the previous composition's by key and occurrence order.
 */
class ComposerImpl internal constructor(internal val composition: Composition) {
    private class Frame(val group: Group, val inserting: Boolean, val isNode: Boolean) {
        val old = group.children
        val used = BooleanArray(old.size)
        val fresh = ArrayList<Group>()
        var slot = 0
    }

    internal val root = Group(null)
    private val frames = ArrayList<Frame>()
    private val nodes = ArrayList<LayoutNode>()
    internal val locals = ArrayList<Map<CompositionLocal<*>, Any?>>()
    /** Run once the composition has finished (remembered effects), as Compose's apply step does. */
    private val applied = ArrayList<() -> Unit>()

    val inserting: Boolean get() = frames.last().inserting
    /**
     * Always false here, so nothing is skipped, unlike Compose, which skips calls whose inputs are
     * unchanged.
     */
    val skipping: Boolean get() = false
    val compositeKeyHashCode: Long get() = frames.fold(0L) { h, f -> h * 31 + (f.group.key?.hashCode() ?: 0) }

    internal fun compose(content: () -> Unit) {
        val previous = current
        current = this
        frames.add(Frame(root, root.slots.isEmpty() && root.children.isEmpty(), false))
        try {
            content()
        } finally {
            while (frames.size > 1) end(frames.last().isNode)
            finish(frames.removeAt(0))
            nodes.clear()
            current = previous
        }
        val pending = applied.toList()
        applied.clear()
        pending.forEach { it() }
    }

    internal fun start(key: Any?, isNode: Boolean = false) {
        val f = frames.last()
        var g: Group? = null
        for (i in f.old.indices) if (!f.used[i] && f.old[i].key == key) {
            f.used[i] = true; g = f.old[i]; break
        }
        val fresh = g == null
        val group = g ?: Group(key)
        f.fresh.add(group)
        frames.add(Frame(group, f.inserting || fresh, isNode))
    }

    private fun finish(f: Frame) {
        for (i in f.old.indices) if (!f.used[i]) f.old[i].dispose()
        f.group.children = f.fresh
        while (f.group.slots.size > f.slot) {
            val s = f.group.slots.removeAt(f.group.slots.size - 1)
            // Dropped observers are forgotten at once during composition, whereas Compose calls
            // onForgotten in its apply step.
            if (s is RememberObserver) s.onForgotten()
        }
    }

    fun startReplaceGroup(key: Int) = start(key)
    fun endReplaceGroup() = end(false)

    fun end(isNode: Boolean) {
        val f = frames.removeAt(frames.size - 1)
        finish(f)
        if (isNode) nodes.removeAt(nodes.size - 1)
    }

    fun startReusableNode() = start(NodeKey, true)

    fun createNode(factory: () -> ComposeUiNode) = attach(factory() as LayoutNode)

    fun useNode() = attach(frames.last().group.node!!)

    private fun attach(node: LayoutNode) {
        frames.last().group.node = node
        node.children.clear()
        node.reset()
        nodes.lastOrNull()?.children?.add(node) ?: composition.root.children.add(node)
        node.parent = nodes.lastOrNull()
        node.composition = composition
        nodes.add(node)
    }

    internal val currentNode: LayoutNode get() = nodes.last()

    fun skipToGroupEnd() {}

    fun rememberedValue(): Any? {
        val f = frames.last()
        return if (f.slot < f.group.slots.size) f.group.slots[f.slot++] else { f.slot++; Empty }
    }

    fun updateRememberedValue(value: Any?) {
        val f = frames.last()
        val i = f.slot - 1
        while (f.group.slots.size <= i) f.group.slots.add(Empty)
        val old = f.group.slots.set(i, value)
        if (old !== value && old is RememberObserver) old.onForgotten()
        if (old !== value && value is RememberObserver) applied.add(value::onRemembered)
    }

    fun changed(value: Any?): Boolean {
        val old = rememberedValue()
        if (old != value) { updateRememberedValue(value); return true }
        return false
    }

    fun currentCompositionLocalScope(): Map<CompositionLocal<*>, Any?> = locals.lastOrNull() ?: emptyMap()

    @Suppress("UNCHECKED_CAST")
    fun <T> consume(local: CompositionLocal<T>): T {
        val map = currentCompositionLocalScope()
        return if (map.containsKey(local)) map[local] as T else local.defaultValue
    }

    internal fun <T> provide(values: Array<out ProvidedValue<*>>, content: () -> T): T {
        val map = HashMap(currentCompositionLocalScope())
        for (v in values) map[v.compositionLocal] = v.value
        locals.add(map)
        try { return content() } finally { locals.removeAt(locals.size - 1) }
    }

    /** Runs [block] in a group keyed by [key]. */
    internal inline fun <T> group(key: Any?, block: () -> T): T {
        start(key)
        try { return block() } finally { end(false) }
    }

    /** The value remembered in a group keyed by [key], computed by [calc] when the group is new or [keys] differ. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> cache(key: Any?, keys: Array<out Any?>, calc: () -> T): T = group(key) {
        val changed = keys.isNotEmpty() && changed(keys.toList())
        val v = rememberedValue()
        if (v === Empty || changed) calc().also { updateRememberedValue(it) } else v as T
    }

    companion object {
        @JvmField val Empty = Any()
        private val NodeKey = Any()
        internal var current: ComposerImpl? = null
    }
}

val currentComposer: ComposerImpl get() = ComposerImpl.current ?: error("no composition is running")

/** The first stack frame outside the stand-in: the positional identity of a DSL call. */
internal fun callSite(): Any? = Throwable().stackTrace.firstOrNull {
    val c = it.className
    !c.startsWith("androidx.compose.") && !c.startsWith("androidx.activity.compose.") && !c.startsWith("kotlin.")
}

/**
 * Keys are the caller's stack frame, not compiler-generated keys as in Compose, so repeated calls
 * from one frame within a group match by order.
 */
fun <T> remember(calculation: () -> T): T = currentComposer.cache(callSite(), emptyArray(), calculation)
fun <T> remember(key1: Any?, calculation: () -> T): T = currentComposer.cache(callSite(), arrayOf(key1), calculation)
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T = currentComposer.cache(callSite(), arrayOf(key1, key2), calculation)
fun <T> remember(vararg keys: Any?, calculation: () -> T): T = currentComposer.cache(callSite(), keys, calculation)

fun composeRuntimeError(message: String): Nothing = throw IllegalStateException(message)

fun updateChangedFlags(flags: Int): Int = flags
