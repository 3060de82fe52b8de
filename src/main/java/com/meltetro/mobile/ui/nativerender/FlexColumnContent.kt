/*
 * Wraps a FlexColumn call as a composable lambda, passing the captured direction, justification,
 * gap, children and modifier through unchanged.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class FlexColumnContent(
    val flexDirection: Int,
    val justifyContent: Int,
    val gap: Float,
    val childNodes: List<NativeUINode>,
    val modifier: Modifier,
    val changedFlags: Int
) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        // The stored changedFlags, with its lowest bit forced on, becomes FlexColumn's changed
        // value; the changed argument given to invoke is not read.
        FlexColumn(
            flexDirection,
            justifyContent,
            gap,
            childNodes,
            modifier,
            composer,
            Updater.updateChangedFlags(changedFlags or 1)
        )
    }
}
