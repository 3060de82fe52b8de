/*
 * Writes the displayed tab into a caller-owned Compose selection state, and only in one narrow
 * case.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.MutableIntState

// Moves the selection to the displayed tab while it still rests on the requested tab.
internal fun syncTabSelection(
    requestedTabIndex: Int,
    displayedTabIndex: Int,
    selectionState: MutableIntState,
) {
    // Requested 2, state 2, displayed 0 sets the state to 0; a negative request or a state already
    // moved elsewhere is left alone.
    if (requestedTabIndex >= 0 && selectionState.intValue == requestedTabIndex && selectionState.intValue != displayedTabIndex) {
        selectionState.intValue = displayedTabIndex
    }
}
