/*
 * Lays out a text button's content as an optional glyph, then a 4 dp gap, then the label.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TextButtonContent(
    private val hasIcon: Boolean,
    private val action: NativeUINode,
    private val icon: String,
    private val label: String,
) {
    @Composable
    operator fun invoke() {
        // Either hasIcon or a non-empty "image" prop shows the glyph, so an image alone is enough.
        // The accessibility label is left empty because the visible text already names the button.
        if (hasIcon || action.props.getString("image", "").isNotEmpty()) {
            TopBarActionGlyph(action, icon, "")
            Spacer(Modifier.width(4.dp))
        }
        Text(label)
    }

}
