/*
 * Sorts node variants by ascending minWidth; equal widths compare as 0.
 */
package com.meltetro.mobile.ui.nativerender

internal class NodeVariantMinWidthComparator : Comparator<NodeVariant> {

    override fun compare(a: NodeVariant, b: NodeVariant): Int { return compareValues(a.minWidth, b.minWidth) }
}
