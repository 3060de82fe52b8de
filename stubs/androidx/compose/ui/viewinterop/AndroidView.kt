// Stand-in for Compose's AndroidView: the factory's real view joins the ComposeView (the activity's window).
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    val context = LocalContext.current
    val c = currentComposer
    emit(c, "AndroidView", modifier, null, null) {
        @Suppress("UNCHECKED_CAST")
        val v = (view ?: factory(context).also { view = it }) as T
        update(v)
    }
}
