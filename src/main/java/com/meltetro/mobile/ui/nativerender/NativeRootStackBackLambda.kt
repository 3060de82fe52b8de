/*
 * Pops the shared snapshot list so its readers recompose, and tells NavigationCoordinator the
 * shorter path; an empty list passes the back press to the native side.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Back handler: pops the last entry of the navigation path and reports the new path,
 * or sends a system back event when the path is empty.
 */
class NativeRootStackBackLambda(
    private val path: SnapshotStateList<out Any?>,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        if (path.isNotEmpty()) {
            path.removeAt(path.lastIndex)
            // toList passes a copy, so later pops do not change the path the coordinator received.
            NavigationCoordinator.onPathChange(path.toList())
        } else {
            NativeElementBridge.sendSystemBackEvent()
        }
    }
}
