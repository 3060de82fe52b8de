/*
 * Packs every argument of the search tab root into a composable lambda. That lambda can be passed
 * wherever composable content with no parameters is expected.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Re-runs AndroidSearchTabRoot with the same arguments.
private fun AndroidSearchTabRootContent(
    tabId: String,
    items: ArrayList<NativeUINode>,
    inputPlaceholder: String,
    inputDebounce: Int,
    inputOnChange: Int,
    inputMinChars: Int,
    modifier: Modifier
): @Composable () -> Unit {
    return {
        AndroidSearchTabRoot(
            tabId = tabId,
            children = items,
            placeholder = inputPlaceholder,
            debounceMs = inputDebounce,
            onQueryCallbackId = inputOnChange,
            minChars = inputMinChars,
            modifier = modifier
        )
    }
}
