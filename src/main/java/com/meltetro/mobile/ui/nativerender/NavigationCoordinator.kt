/*
 * Holds the stack navigation path as last reported by a root stack, and the root node drawn for
 * each stack level's uri.
 */
package com.meltetro.mobile.ui.nativerender

object NavigationCoordinator {
    /** Uris pushed above the root, oldest first. */
    var path: List<Any?> = emptyList()
        private set

    /** Root node of each stack level, by uri. */
    val rootNodeCache = HashMap<String, NativeUINode>()

    fun onPathChange(newPath: List<Any?>) {
        path = newPath
    }
}
