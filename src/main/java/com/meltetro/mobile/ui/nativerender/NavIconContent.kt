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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class NavIconContent(
    private val showBack: Boolean,
    private val reservesNavigationBarSlot: Boolean,
    private val path: SnapshotStateList<String>,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
// The body runs unless the change flags report nothing changed and the composer allows skipping.
if ((changed and 0xB) != 0x2 || !composer.skipping) {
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
    NativeRootStackBackLambda(path, 1),
                    null,
                    false,
                    null,
                    null,
NativeRootStackSingletons.backArrow,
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

/*
 * Builds the leading-icon lambda for a top bar. Back takes precedence over the slot reservation,
 * and with neither flag set the lambda draws nothing.
 */
// Leading navigationIcon content: a back button, or an empty 48dp slot reservation when the
// bar reserves the navigation slot.
internal fun NavIconContent(
    navBack: Boolean,
    reservesNavigationBarSlot: Boolean,
): @Composable () -> Unit = {
    if (navBack) {
        IconButton(onClick = { navigateBack() }) {
            // The label gives screen readers text for an icon that shows none.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    } else if (reservesNavigationBarSlot) {
        // The empty spacer holds the slot's width so the title does not move into the space a back
        // button would take.
        Spacer(Modifier.width(48.dp))
    }
}
