/*
 * Holds one alternative layout, style and props for a node, tagged with a minimum width.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Immutable

@Immutable
data class NodeVariant(
    val minWidth: Float,
    val layout: NodeLayout?,
    val style: NodeStyle?,
    val props: GenericProps,
)
