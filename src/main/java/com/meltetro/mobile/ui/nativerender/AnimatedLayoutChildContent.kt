/*
 * Holds a node, its LayoutAnimationState and a content lambda so that AnimatedLayoutChild can be
 * called later through the composable lambda interface.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

class AnimatedLayoutChildContent(
    val node: NativeUINode,
    val state: LayoutAnimationState,
    val content: ComposableLambdaImpl,
    changedFlags: Int,
    val variant: Int
) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        // A fixed changed value is passed whatever invoke receives, and the changedFlags
        // constructor argument is not stored.
        AnimatedLayoutChild(
            node,
            state,
            content,
            composer,
            Updater.updateChangedFlags(449)
        )
    }
}
