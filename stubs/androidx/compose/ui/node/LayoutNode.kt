// Stand-in for Compose's UI nodes: the recorded tree of what is shown (texts, icons, flags, handlers, bounds) and its measuring.
package androidx.compose.ui.node

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.Composition
import androidx.compose.runtime.callSite
import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.ParentDataElement
import androidx.compose.ui.elements
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutResult
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

interface ComposeUiNode {
    var measurePolicy: MeasurePolicy?
    var modifier: Modifier
    var compositeKeyHash: Int

    companion object {
        val Constructor_2: () -> ComposeUiNode = { LayoutNode("Layout") }
        val SetMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit = { measurePolicy = it }
        /**
         * Ignores the locals, unlike Compose, which stores them on the node for CompositionLocal
         * reads.
         */
        val SetResolvedCompositionLocals: ComposeUiNode.(Map<CompositionLocal<*>, Any?>) -> Unit = {}
        val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit = { compositeKeyHash = it }
        val ApplyOnDeactivatedNodeAssertion: ComposeUiNode.() -> Unit = {}
        val SetModifier: ComposeUiNode.(Modifier) -> Unit = { modifier = it }
    }
}

interface LayoutModifierNode {
    fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult
}

abstract class ModifierNodeElement<N : Modifier.Node> : Modifier.Element {
    abstract fun create(): N
    abstract fun update(node: N)
}

/** Emits a node in a group keyed by the DSL call site; [setup] records what it shows. */
internal fun emit(c: Composer, kind: String, modifier: Modifier, policy: MeasurePolicy?, content: (() -> Unit)?, setup: LayoutNode.() -> Unit): LayoutNode {
    c.start(callSite(), true)
    if (c.inserting) c.createNode { LayoutNode(kind) } else c.useNode()
    val node = c.currentNode
    node.measurePolicy = policy
    node.modifier = modifier
    node.setup()
    content?.invoke()
    c.end(true)
    return node
}

class LayoutNode(var kind: String) : ComposeUiNode, Measurable, LayoutCoordinates {
    var parent: LayoutNode? = null
    val children = ArrayList<LayoutNode>()
    internal var composition: Composition? = null
    override var measurePolicy: MeasurePolicy? = null
    override var compositeKeyHash = 0

    var text: String? = null
    var icon: String? = null
    var contentDescription: String? = null
    var testTag: String? = null
    val colors = ArrayList<Long>()
    var enabled = true
    var selected = false
    var alpha = 1f
    var mirrored = false
    var onClick: (() -> Unit)? = null
    var onLongClick: (() -> Unit)? = null
    var onValueChange: ((String) -> Unit)? = null
    var onSubmit: (() -> Unit)? = null
    var view: View? = null

    /** Bounds relative to the root, after the last measure. */
    var x = 0; var y = 0; var width = 0; var height = 0

    private var modifierNodes: List<Modifier.Node> = emptyList()
    private var nodeElements: List<Class<*>> = emptyList()
    override var modifier: Modifier = Modifier
        set(value) {
            field = value
            val old = modifierNodes
            val nodes = ArrayList<Modifier.Node>()
            val kinds = ArrayList<Class<*>>()
            for (e in value.elements) when (e) {
                is InfoElement -> e.apply(this)
                is ModifierNodeElement<*> -> {
                    @Suppress("UNCHECKED_CAST") e as ModifierNodeElement<Modifier.Node>
                    // A node is reused when the element at the same index has the same class, and
                    // update runs on every assignment, while Compose skips update when the new
                    // element equals the old one.
                    val reuse = old.getOrNull(nodes.size)?.takeIf { nodeElements[nodes.size] == e.javaClass }
                    if (reuse != null) { e.update(reuse); nodes.add(reuse) } else nodes.add(e.create().also { it.layoutNode = this; it.onAttach() })
                    kinds.add(e.javaClass)
                }
            }
            for (n in old) if (n !in nodes) n.detach()
            modifierNodes = nodes
            nodeElements = kinds
        }

    internal fun reset() {
        text = null; icon = null; contentDescription = null; testTag = null; colors.clear()
        enabled = true; selected = false; alpha = 1f; mirrored = false; onClick = null; onLongClick = null; onValueChange = null; onSubmit = null
    }

    internal fun detach() {
        for (n in modifierNodes) n.detach()
        modifierNodes = emptyList()
    }

    // Measuring: layout elements of the modifier wrap the node's own policy, outermost first.
    override val parentData: Any? get() = modifier.elements.fold(null as Any?) { d, e -> if (e is ParentDataElement) e.modify(d) else d }

    /**
     * All LayoutElement steps run before all LayoutModifierNode steps, whatever their order in the
     * chain, whereas Compose measures modifiers in chain order.
     */
    private val layoutSteps: List<Any> get() = modifier.elements.filterIsInstance<LayoutElement>() +
        modifierNodes.filterIsInstance<LayoutModifierNode>()

    private val scope = object : MeasureScope {
        override val density: Float get() = composition?.view?.resources?.displayMetrics?.density ?: 1f
        // Always Ltr, as is the placement scope built when placing, so placeRelative never
        // mirrors; Compose takes the direction from LocalLayoutDirection.
        override val layoutDirection = LayoutDirection.Ltr
    }

    override fun measure(constraints: Constraints): Placeable = measureStep(layoutSteps, 0, constraints, true)

    private fun measureStep(steps: List<Any>, i: Int, c: Constraints, outer: Boolean): Placeable {
        val inner = object : Measurable {
            override val parentData: Any? get() = this@LayoutNode.parentData
            override fun measure(constraints: Constraints) = measureStep(steps, i + 1, constraints, false)
        }
        val result = when {
            i < steps.size -> when (val s = steps[i]) {
                is LayoutElement -> s.measure(scope, inner, c)
                else -> with(s as LayoutModifierNode) { scope.measure(inner, c) }
            }
            else -> measurePolicy?.let { with(it) { scope.measure(children, c) } } ?: leafSize(c)
        }
        return ResultPlaceable(result, if (outer) this else null, this)
    }

    private fun leafSize(c: Constraints): MeasureResult {
        val t = text
        // Text is sized as 8 px per character by 20 px, scaled by density, instead of being
        // measured from real glyphs as in Compose.
        val w = if (t != null) (t.length * 8 * scope.density).toInt() else if (view != null) c.maxWidth.takeIf { c.hasBoundedWidth } ?: 0 else 0
        val h = if (t != null) (20 * scope.density).toInt() else if (view != null) c.maxHeight.takeIf { c.hasBoundedHeight } ?: 0 else 0
        return scope.layout(c.constrainWidth(w), c.constrainHeight(h)) {}
    }

    private class ResultPlaceable(val result: MeasureResult, val node: LayoutNode?, val owner: LayoutNode) : Placeable() {
        init { width = result.width; height = result.height }
        override fun placeAt(x: Int, y: Int, layer: ReusableGraphicsLayerScope?) {
            node?.let { it.x = x; it.y = y; it.width = width; it.height = height }
            if (layer != null) owner.alpha *= layer.alpha
            if (result is LayoutResult) result.block(Placeable.PlacementScope(x, y, width, LayoutDirection.Ltr)) else result.placeChildren()
        }
    }

    internal fun measureRoot(w: Int, h: Int) {
        val c = Constraints(0, w, 0, h)
        val sizes = children.map { it.measure(c) }
        for (p in sizes) p.placeAt(0, 0, null)
        x = 0; y = 0; width = w; height = h
    }

    override val size get() = IntSize(width, height)
    override val parentLayoutCoordinates: LayoutCoordinates? get() = parent
    override fun localPositionOf(sourceCoordinates: LayoutCoordinates, relativeToSource: Offset): Offset {
        val s = sourceCoordinates as LayoutNode
        // Uses only the recorded root-relative bounds, so layer transforms are not applied as
        // Compose applies them.
        return Offset(s.x - x + relativeToSource.x, s.y - y + relativeToSource.y)
    }

    // Reading and acting (see androidx.compose.runtime.Composition).
    fun dump(): String = StringBuilder().also { dump(it, 0) }.toString()

    private fun dump(sb: StringBuilder, depth: Int) {
        sb.append("  ".repeat(depth)).append(kind)
        text?.let { sb.append(" text=\"").append(it).append('"') }
        icon?.let { sb.append(" icon=").append(it) }
        contentDescription?.let { sb.append(" desc=\"").append(it).append('"') }
        testTag?.let { sb.append(" tag=").append(it) }
        if (colors.isNotEmpty()) sb.append(" colors=").append(colors.joinToString(",") { "#%08X".format((it shr 32).toInt()) })
        if (!enabled) sb.append(" disabled")
        if (selected) sb.append(" selected")
        if (onClick != null) sb.append(" clickable")
        if (onLongClick != null) sb.append(" long-clickable")
        if (onValueChange != null) sb.append(" editable")
        if (onSubmit != null) sb.append(" submittable")
        view?.let { sb.append(" view=").append(it.javaClass.simpleName) }
        sb.append(" [").append(x).append(',').append(y).append(' ').append(width).append('x').append(height).append("]\n")
        for (c in children) c.dump(sb, depth + 1)
    }

    fun findAll(label: String): List<LayoutNode> {
        val out = ArrayList<LayoutNode>()
        fun walk(n: LayoutNode) {
            if (label == n.text || label == n.testTag || label == n.contentDescription || label == n.icon) out.add(n)
            n.children.forEach(::walk)
        }
        walk(this)
        return out
    }

    fun find(label: String): LayoutNode? = findAll(label).firstOrNull()

    private fun <T> handler(get: (LayoutNode) -> T?): T {
        var n: LayoutNode? = this
        while (n != null) { get(n)?.let { return it }; n = n.parent }
        error("no handler on $kind ${text ?: testTag ?: contentDescription ?: ""}")
    }

    fun click() = handler { it.onClick }()
    fun longClick() = handler { it.onLongClick }()
    fun input(text: String) = handler { it.onValueChange }(text)
    fun submit() = handler { it.onSubmit }()
}

/** A modifier that changes how its node is measured (padding, size, fill). */
class LayoutElement(val measure: (MeasureScope, Measurable, Constraints) -> MeasureResult) : Modifier.Element
