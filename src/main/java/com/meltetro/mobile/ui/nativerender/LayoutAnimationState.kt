/*
 * Holds a node's layout animation scope, settled flag and child entries.
 */
package com.meltetro.mobile.ui.nativerender

import kotlinx.coroutines.CoroutineScope

/**
 * Layout animation state of a node.
 */
class LayoutAnimationState(val scope: CoroutineScope) {
    var settled = false
    val children = HashMap<Any, Any>()
}
