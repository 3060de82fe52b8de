/*
 * Shows a menu item's label. Color.Unspecified lets non-destructive labels keep the colour from
 * their text style, and destructive labels take the error colour.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class ActionLabelContent(
    private val itemLabel: String,
    private val isDestructive: Boolean,
    private val destructiveColor: Color,
) {
    @Composable
    operator fun invoke() {
        Text(
            itemLabel,
            color = if (isDestructive) destructiveColor else Color.Unspecified
        )
    }
}
