// Stand-in for Compose's basic text field: a recorded node showing its value, whose value-change handler is what typing calls.
package androidx.compose.foundation.text

import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit

@Composable
fun BasicTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, singleLine: Boolean = false,
                   decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() }) {
    val c = currentComposer
    emit(c, "BasicTextField", modifier, BoxMeasurePolicy(Alignment.TopStart, false), {
        decorationBox { emit(c, "Text", Modifier, null, null) { text = value } }
    }) { this.onValueChange = onValueChange }
}
