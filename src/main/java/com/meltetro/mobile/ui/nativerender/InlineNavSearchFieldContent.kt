/*
 * Captures the inline search field's arguments, including the shared queries map, in a composable
 * lambda with no parameters. This lets the field be passed as content to slots that take no
 * arguments.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

// Re-runs InlineNavSearchField with the same arguments.
private fun InlineNavSearchFieldContent(
    placeholder: String,
    inputOnChange: Int,
    inputDebounce: Int,
    inputMinChars: Int,
    queries: SnapshotStateMap<String, String>,
    level: String,
    modifier: Modifier
): @Composable () -> Unit {
    return {
        InlineNavSearchField(
            placeholder = placeholder,
            onQueryCb = inputOnChange,
            activeNodeId = 0,
            debounceMs = inputDebounce,
            minChars = inputMinChars,
            searchQueries = queries,
            level = level,
            modifier = modifier
        )
    }
}
