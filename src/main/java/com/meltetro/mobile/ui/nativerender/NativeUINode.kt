/*
 * Holds a UI tree node and resolves its responsive width variants into plain copies. resolved
 * picks this node's winning variant and, one level down, each responsive child's. It builds a
 * signature string from those indexes and returns the copy cached for that signature while its
 * resolved children are still the same. Equality is by identity, so each node instance counts as
 * distinct.
 */
package com.meltetro.mobile.ui.nativerender

import kotlin.jvm.Transient

data class NativeUINode(
    val id: Int,
    val type: String,
    val layout: NodeLayout?,
    val style: NodeStyle?,
    val props: GenericProps,
    val onPress: Int,
    val onLongPress: Int,
    val children: List<NativeUINode>,
    /**
     * Responsive width variants; the last one whose minWidth fits the
     * current width wins. Empty = the plain-node fast path.
     */
    val variants: List<NodeVariant>,
) {
    /**
     * True when any child carries responsive variants. Drives the child
     * pass in [resolved].
     */
    @Transient
    val hasResponsiveChildren: Boolean =
        children.any { it.variants.isNotEmpty() }

    /**
     * Activated copies, keyed by the winning-variant signature of this node
     * and its responsive children.
     */
    @Transient
    val resolvedCache = HashMap<String, NativeUINode>()

    /**
     * Identity equality replaces the data class's field comparison, so two nodes with equal fields
     * are never equal.
     */
    override fun equals(other: Any?): Boolean = this === other

    /**
     * Identity hash code, consistent with the identity equals above.
     */
    override fun hashCode(): Int = System.identityHashCode(this)

    /**
     * Resolve this node's responsive variants for the current width.
     * Returns the node itself when nothing overrides; otherwise a copy
     * carrying the winning variant's layout/style/props and the resolved
     * children.
     */
    fun resolved(w: Float): NativeUINode {
        val hasVariants = variants.isNotEmpty()
        // Fast path: a node with no variants and no responsive direct children is returned
        // unchanged, and nothing is cached.
        if (!hasVariants && !hasResponsiveChildren) return this
        val winner = winningVariant(w)
        // The signature starts with this node's winner index; -1 means no variant fits.
        val sb = StringBuilder().append(winner)
        // A child whose cascade resolves to itself comes back by identity,
        // so the children list is only copied when some child changed.
        var children = children
        if (hasResponsiveChildren) {
            var rebuilt: ArrayList<NativeUINode>? = null
            // Children without variants are skipped and keep their place. Each responsive child
            // adds ",index" in order, so a winner of 0 with children winning 2 and -1 gives
            // "0,2,-1".
            children.forEachIndexed { i, child ->
                if (child.variants.isEmpty()) return@forEachIndexed
                sb.append(',').append(child.winningVariant(w))
                // The child resolves its own subtree and uses its own cache.
                val actual = child.resolved(w)
                if (actual !== child) {
                    // The list is copied only on the first changed child; later changes write into
                    // that same copy.
                    if (rebuilt == null) rebuilt = ArrayList(children)
                    rebuilt!![i] = actual
                }
            }
            rebuilt?.let { children = it }
        }
        // If no variant of this node fits and no child changed, the node itself is returned and
        // nothing is cached.
        if (winner < 0 && children === this.children) return this
        val key = sb.toString()
        // A repeat width with the same signature returns the very same copy as before, unless a
        // grandchild's winner moved and so a child's resolved copy differs.
        resolvedCache[key]?.let { if (it.children == children) return it }
        // With winner -1 the copy keeps this node's own layout, style and props, and only the
        // children differ.
        val v = if (winner >= 0) variants[winner] else null
        val resolved =
            NativeUINode(
                id = id,
                type = type,
                layout = v?.layout ?: layout,
                style = v?.style ?: style,
                props = v?.props ?: props,
                onPress = onPress,
                onLongPress = onLongPress,
                children = children,
                variants = emptyList(), // folded into this copy.
            )
        // The cache holds one entry per distinct signature that has been seen.
        resolvedCache[key] = resolved
        return resolved
    }

    /** Index of the last variant whose minWidth fits [w], or -1. */
    fun winningVariant(w: Float): Int {
        var winner = -1
        // Every variant is checked and the last fitting one wins, not the one with the largest
        // minWidth. For minWidths [0, 600, 400] at w = 500, the result is index 2.
        variants.forEachIndexed { i, variant ->
            if (w >= variant.minWidth) winner = i
        }
        // Returns -1 when no variant fits, and also when the list is empty.
        return winner
    }
}
