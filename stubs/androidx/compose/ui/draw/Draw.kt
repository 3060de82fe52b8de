// Stand-in for Compose's draw modifiers: alpha and mirroring are recorded on the node; clipping draws nothing here.
package androidx.compose.ui.draw

import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

fun Modifier.alpha(alpha: Float): Modifier = then(InfoElement { this.alpha = alpha })
fun Modifier.clip(shape: Shape): Modifier = this

object ClipKt {
    @JvmStatic fun clip(modifier: Modifier, shape: Shape) = modifier.clip(shape)
    /** The mirrored form (scaleX -1) the icons use in right-to-left layouts. */
    @JvmStatic fun scale(): Modifier = Modifier.then(InfoElement { mirrored = true })
}
