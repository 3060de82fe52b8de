/*
 * Wraps a flex layout call as a composable lambda. The fields hold the arguments for one call, and
 * invoke passes them to FlexContainer or to FlexRow depending on variant, so calling the instance
 * again repeats the same call.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class FlexChildrenContent(
    val flexDirection: Int,
    val justifyContent: Int,
    val gap: Float,
    val alignItems: Int,
    val childNodes: List<NativeUINode>,
    val modifier: Modifier,
    val flags: Int,
    val variant: Int
) : (ComposerImpl, Int) -> Unit {

    /**
     * Takes arguments in FlexContainer's order, with alignItems before gap and flags before
     * childNodes, and always builds variant 0; reserved is not kept.
     */
    constructor(
        flexDirection: Int,
        justifyContent: Int,
        alignItems: Int,
        gap: Float,
        flags: Int,
        childNodes: List<NativeUINode>,
        modifier: Modifier,
        reserved: Int
    ) : this(flexDirection, justifyContent, gap, alignItems, childNodes, modifier, flags, 0)

    // Variant 0 renders a FlexContainer, every other variant renders a FlexRow.
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            // FlexContainer gets flags as a plain argument plus a fixed changed value, while
            // FlexRow gets no flags argument and instead uses flags, with its lowest bit set, as
            // its changed value.
            0 -> FlexContainer(
                flexDirection,
                justifyContent,
                alignItems,
                gap,
                flags,
                childNodes,
                modifier,
                composer,
                Updater.updateChangedFlags(12845057)
            )

            else -> FlexRow(
                flexDirection,
                justifyContent,
                gap,
                alignItems,
                childNodes,
                modifier,
                composer,
                Updater.updateChangedFlags(flags or 1)
            )
        }
    }
}
