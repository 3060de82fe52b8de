/*
 * Builds reusable lambdas. One emits a lazy list of search item rows, each followed by a divider.
 * The other places already-measured children during layout.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.layout.Placeable

internal fun SearchItemsList(
    items: ArrayList<NativeUINode>
): LazyListScope.() -> Unit {
    return {
        // Keying by node id keeps each item's composition state tied to its node when the list
        // changes order.
        items(items, key = { it.id }) { item ->
            SearchItemRow(item)
            HorizontalDivider()
        }
    }
}

// Places every measured child at the layout's origin.
private fun placeAtOrigin(
    placeables: ArrayList<Placeable>
): Placeable.PlacementScope.() -> Unit {
    return {
        for (i in 0 until placeables.size) {
            placeables[i].place(0, 0)
        }
    }
}
