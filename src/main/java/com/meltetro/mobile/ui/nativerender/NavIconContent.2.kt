/*
 * Builds the leading-icon lambda for a top bar. Back takes precedence over the slot reservation,
 * and with neither flag set the lambda draws nothing.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Leading navigationIcon content: a back button, or an empty 48dp slot reservation when the
// bar reserves the navigation slot.
internal fun navIconContent(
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
