// Stand-in for foundation's BasicTextField: a node that takes typed text (LayoutNode.input) and IME submits (LayoutNode.submit).
package androidx.compose.foundation.text

import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction

class KeyboardOptions(val imeAction: ImeAction = ImeAction.Default)

class KeyboardActions(val onDone: (KeyboardActionScope.() -> Unit)? = null, val onGo: (KeyboardActionScope.() -> Unit)? = null,
                      val onSearch: (KeyboardActionScope.() -> Unit)? = null, val onSend: (KeyboardActionScope.() -> Unit)? = null)

interface KeyboardActionScope
private object KeyboardActionScopeInstance : KeyboardActionScope

@Composable
fun BasicTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
                   textStyle: TextStyle = TextStyle(), keyboardOptions: KeyboardOptions = KeyboardOptions(),
                   keyboardActions: KeyboardActions = KeyboardActions(), singleLine: Boolean = false,
                   decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() }) {
    val c = currentComposer
    // textStyle and singleLine are ignored here, unlike Compose.
    emit(c, "BasicTextField", modifier, BoxMeasurePolicy(Alignment.TopStart, false), {
        decorationBox { emit(c, "Text", Modifier, null, null) { text = value } }
    }) {
        this.enabled = enabled
        if (enabled) {
            this.onValueChange = onValueChange
            // Next, Previous, None and Default all run onDone here; Compose has separate onNext
            // and onPrevious actions.
            val action = when (keyboardOptions.imeAction) {
                ImeAction.Search -> keyboardActions.onSearch
                ImeAction.Go -> keyboardActions.onGo
                ImeAction.Send -> keyboardActions.onSend
                else -> keyboardActions.onDone
            }
            if (action != null) onSubmit = { KeyboardActionScopeInstance.action() }
        }
    }
}
