// Stand-in for Material 3's MaterialTheme function and CircularProgressIndicator: the default theme; the spinner is recorded as a node.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit
import androidx.compose.ui.unit.Dp

@Composable
fun MaterialTheme(content: @Composable () -> Unit) = content()

@Composable
fun CircularProgressIndicator(modifier: Modifier = Modifier, strokeWidth: Dp) {
    emit(currentComposer, "CircularProgressIndicator", modifier, null, null) {}
}
