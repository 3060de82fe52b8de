/*
 * A callable that writes one tab's root depth into a shared snapshot map, so any Compose code
 * reading that map sees the update.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.snapshots.SnapshotStateMap

// Records the back stack depth for the active tab root when recording is
// enabled and the depth is positive.
internal class TabRootDepthRecorder(
    private val recordDepth: Boolean,
    private val depth: Int,
    private val tabRootDepths: SnapshotStateMap<String, Int>,
    private val activeTabId: String
) : Function0<Unit> {
    override fun invoke() {
        // A zero or negative depth leaves any earlier entry for this tab unchanged.
        if (recordDepth && depth > 0) {
            tabRootDepths[activeTabId] = depth
        }
    }
}
