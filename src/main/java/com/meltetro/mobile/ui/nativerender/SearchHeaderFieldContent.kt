/*
 * Small composable helpers for the search fields and tab icons. Each field decoration emits a
 * placeholder Text only while the typed value is empty, then always emits the real field content
 * after it. The header and tab variants differ only in placeholder font size.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.meltetro.mobile.ui.MaterialIcon

/** Decoration for the search header field: the placeholder shows while the field is empty. */
@Composable
internal fun SearchHeaderFieldDecoration(value: String, placeholder: String, inner: @Composable () -> Unit) {
    // Both conditions are needed: an empty placeholder draws nothing, even when the field is
    // empty.
    if (value.isEmpty() && placeholder.isNotEmpty()) {
        Text(placeholder, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 17.sp)
    }
    // The inner field is emitted whether or not the placeholder shows, so typing never removes it.
    inner()
}

/** Decoration for the search tab field: the placeholder shows while the field is empty. */
@Composable
internal fun SearchTabFieldDecoration(value: String, placeholder: String, inner: @Composable () -> Unit) {
    if (value.isEmpty() && placeholder.isNotEmpty()) {
        // Same as the header decoration, but with a 16 sp placeholder instead of 17 sp.
        Text(placeholder, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp)
    }
    inner()
}

/** Icon content of a badged tab item. */
@Composable
internal fun BoxScope.BadgedTabIcon(icon: String, contentDescription: String) {
    // The BoxScope receiver is not used in the body; it only means this can be called inside a
    // Box.
    MaterialIcon(icon, contentDescription)
}
