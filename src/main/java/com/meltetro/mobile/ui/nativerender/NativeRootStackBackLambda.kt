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
    private val list: SnapshotStateList<out Any?>,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        val path = NavigationCoordinator.path
        if (list.isNotEmpty()) {
            list.removeAt(list.lastIndex)
            // toList passes a copy, so later pops do not change the path the coordinator received.
            NavigationCoordinator.onPathChange(list.toList())
        } else {
            NativeElementBridge.sendSystemBackEvent()
        }
    }
}
