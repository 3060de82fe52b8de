/*
 * Fills the top bar's navigation icon slot. When showBack is set, it draws an IconButton whose
 * click handler is built from path and whose icon is a shared composable. Otherwise it draws a 48
 * dp spacer when reservesNavigationBarSlot is set, and nothing when it is not. Each of the three
 * outcomes has its own replace group, so switching between them replaces the slot contents instead
 * of reusing them.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class NavIconContent(
    private val showBack: Boolean,
    private val reservesNavigationBarSlot: Boolean,
    private val path: SnapshotStateList<String>,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, integer: Int) {
// The body runs unless the change flags report nothing changed and the composer allows skipping.
if ((integer and 0xB) != 0x2 || !composer.skipping) {
if (!showBack) {
                    if (reservesNavigationBarSlot) {
                        // Keeps the navigation icon slot width when no back button is shown.
                        composer.startReplaceGroup(-1112848118)
                        SizeKt.Spacer(composer, Modifier.width(48.dp))
                        composer.end(false)
                    } else {
                        // An empty group is still opened and closed, so this position holds a
                        // group in every case even when nothing is drawn.
                        composer.startReplaceGroup(-1112786614)
                        composer.end(false)
                    }
                } else {
composer.startReplaceGroup(-1113798795)
ButtonKt.IconButton(
    `NativeRootStackRendererKt$$ExternalSyntheticLambda1`(path, 1),
                    null,
                    false,
                    null,
                    null,
`ComposableSingletons$NativeRootStackRendererKt`.lambda_1,
composer,
                    1572864,
                    62,
                )
composer.end(false)
                }
} else {
// Skipping leaves the previously drawn icon, spacer or empty group in place.
composer.skipToGroupEnd()
}
}
}
