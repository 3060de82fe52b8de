/*
 * Reads and clears the pending tab id and the superseded ids, then brings the selection index into
 * line with activeTabIdx.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

// Reconcile after the active tab changes:
//   - If a tab superseded by a later tap became active while that later tab
//     is still pending, fire the pending tab's onPress again.
//   - Otherwise clear the pending state and let the selection follow the
//     active tab.
internal fun reconcileTabSelection(
    activeTabId: String,
    tabIds: ArrayList<String>,
    tabs: ArrayList<NativeUINode>,
    selection: ParcelableSnapshotMutableIntState,
    pendingTabId: MutableState<String?>,
    supersededTabIds: MutableSet<String>,
    activeTabIdx: Int
) {
    val pending = pendingTabId.value
    // For example, tap A and then B. A is superseded and B is pending. If A becomes active first,
    // B's press is sent again so its navigation can still happen.
    if (pending != null && activeTabId != pending) {
        // An unknown pending id gives index -1, which getOrNull turns into null.
        val pendingTab = tabs.getOrNull(tabIds.indexOf(pending))
        if (activeTabId in supersededTabIds && pendingTab != null && pendingTab.onPress != 0) {
            NativeElementBridge.sendPressEvent(pendingTab.onPress, pendingTab.id)
            // Returning here keeps the pending and superseded state, so a later activation can
            // still reach the clearing path below.
            return
        }
    }
    pendingTabId.value = null
    supersededTabIds.clear()
    // The state is written only when the index actually differs.
    if (selection.intValue != activeTabIdx) selection.intValue = activeTabIdx
}
