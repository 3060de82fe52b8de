/*
 * Holds one node and, when Compose reruns it, picks the row composable from classId and calls it
 * with flags of 1, ignoring both changed values it receives.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

/** Routes to the right per-class row composable. */
class ActionRowLambda(
    private val node: NativeUINode,
    changed: Int,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        val rowChanged = Updater.updateChangedFlags(1)
        // For example classId 1 draws a top-bar action, 2 a search result row, and 3 or any higher
        // value an object result row.
        when (classId) {
            0, 1 -> TopBarActionView(node, composer, rowChanged)
            2 -> SearchItemRow(node, composer, rowChanged)
            else -> ObjectResultRow(node, composer, rowChanged)
        }
    }
}
