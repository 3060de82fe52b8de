/*
 * Builds an index-based lazy item composable that draws the search item at that position and then
 * a divider.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

private fun SearchItemsContent(
    items: ArrayList<NativeUINode>
): @Composable LazyItemScope.(Int) -> Unit {
    return { index ->
        SearchItemRow(items[index])
        HorizontalDivider()
    }
}
