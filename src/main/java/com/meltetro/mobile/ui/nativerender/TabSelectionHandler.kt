/*
 * Handles a tab tap by index. It always moves the selection state. Unless the tap is a re-entry, a
 * search tab or a tab without a press callback, it also sends the tab's press event. Tabs that
 * have a url are first marked as pending. pendingTabId and supersededTabIds keep their state
 * across taps.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

// User-initiated tab switch — fire onPress for the tapped tab.
//
// If a previous tab's navigation is still pending when this tap fires, mark
// that tab as superseded.
internal class TabSelectionHandler(
    private val tabs: ArrayList<NativeUINode>,
    private val tabIds: ArrayList<String>,
    private val activeTabIdx: Int,
    private val selection: ParcelableSnapshotMutableIntState,
    private val pendingTabId: MutableState<String?>,
    private val supersededTabIds: MutableSet<String>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // Indices that are negative or past the end are ignored before any state changes.
        if (index < 0 || index >= tabs.size) return
        val tab = tabs[index]
        val tabId = tabIds[index]
        val isSearch = tab.props.getBool("search")
        // Re-tapping the active tab while no navigation is pending does nothing.
        val isReentry = (index == activeTabIdx) && (pendingTabId.value == null)
        // Selection is set for every in-range tap, including re-entries and search tabs.
        selection.intValue = index
        // Search tabs fire no press event here; neither do tabs without onPress.
        if (!isReentry && !isSearch && tab.onPress != 0) {
            val url = tab.props.getString("url", "")
            // Only tabs with a url become pending. For example, tapping B while A is still pending
            // adds A to the superseded set and makes B pending.
            if (url.isNotEmpty()) {
                pendingTabId.value?.let { previous ->
                    if (previous != tabId) supersededTabIds += previous
                }
                pendingTabId.value = tabId
            }
            // The press event is still sent when the url is empty, but the pending state is left
            // as it was.
            NativeElementBridge.sendPressEvent(tab.onPress, tab.id)
        }
    }
}
