/*
 * Draws a Material3 Icon from an ImageVector built from a name. The overloads fill in the default
 * Modifier and an unspecified tint, and the Java-facing form maps its nullable modifier and flag
 * bits onto the first form.
 */
package com.meltetro.mobile.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Draws the Material icon named [name]. */
@Composable
fun MaterialIcon(name: String, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    // With Color.Unspecified, the default, Icon draws the vector without a tint.
    Icon(imageVector = ImageVector(name), contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * Forwards to the first form with the default Modifier.
 */
@Composable
fun MaterialIcon(iconName: String, contentDescription: String?) = MaterialIcon(name = iconName, contentDescription = contentDescription, tint = Color.Unspecified)

/** The compiled form called from Java; bit 8 of [default] leaves the tint unset. */
fun MaterialIcon(name: String, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
    MaterialIcon(name, contentDescription, modifier ?: Modifier, if (default and 8 != 0) Color.Unspecified else Color(tint.toULong()))
