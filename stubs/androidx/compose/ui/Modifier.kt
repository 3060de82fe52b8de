// Stand-in for Compose's Modifier: an ordered chain of elements that the node reads for layout, semantics and handlers.
package androidx.compose.ui

import androidx.compose.ui.node.LayoutNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

interface Modifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
    infix fun then(other: Modifier): Modifier = if (other === Modifier) this else CombinedModifier(this, other)

    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }

    abstract class Node {
        private var scope: CoroutineScope? = null
        val coroutineScope: CoroutineScope
            get() = scope ?: CoroutineScope(Dispatchers.Main + SupervisorJob()).also { scope = it }
        internal var layoutNode: LayoutNode? = null
        open fun onAttach() {}
        open fun onDetach() {}
        internal fun detach() { onDetach(); scope?.cancel(); scope = null }
    }

    companion object : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override fun then(other: Modifier): Modifier = other
        override fun toString() = "Modifier"
    }
}

class CombinedModifier(private val outer: Modifier, private val inner: Modifier) : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)
}

internal val Modifier.elements: List<Modifier.Element> get() = foldIn(ArrayList()) { l, e -> l.add(e); l }

/** Records something on the node each composition (tag, colour, handler, flag). */
class InfoElement(val apply: LayoutNode.() -> Unit) : Modifier.Element

/** Data the parent's measure policy reads from its child (layoutId, weight, alignment). */
class ParentDataElement(val modify: (Any?) -> Any?) : Modifier.Element
