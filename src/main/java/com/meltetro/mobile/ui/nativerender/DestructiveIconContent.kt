/*
 * Draws a menu item's leading icon by name. It adds the destructive tint only for destructive
 * items and otherwise passes no tint at all.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.meltetro.mobile.ui.MaterialIcon

class DestructiveIconContent(
    private val isDestructive: Boolean,
    private val itemIcon: String,
    private val destructiveColor: Color,
) {
    @Composable
    operator fun invoke() {
        // Both branches pass a null content description, so the icon is decorative and the item's
        // label carries its meaning.
        if (isDestructive) {
            MaterialIcon(
                name = itemIcon,
                contentDescription = null,
                tint = destructiveColor
            )
        } else {
            MaterialIcon(
                name = itemIcon,
                contentDescription = null,
            )
        }
    }

}
