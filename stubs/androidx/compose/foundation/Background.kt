// Stand-in for Compose's background and click modifiers: they record the colour and the handlers on the node.
package androidx.compose.foundation

import android.content.res.Configuration
import androidx.compose.runtime.Composer
import androidx.compose.ui.InfoElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * shape is ignored here, while Compose's background paints the colour within that shape.
 */
fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier = then(InfoElement { colors.add(color.value.toLong()) })

fun Modifier.clickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    then(InfoElement { if (enabled) this.onClick = onClick else this.enabled = false })

fun Modifier.combinedClickable(enabled: Boolean = true, onLongClick: (() -> Unit)? = null, onClick: () -> Unit): Modifier =
    then(InfoElement { if (enabled) { this.onClick = onClick; this.onLongClick = onLongClick } else this.enabled = false })

object ScrollKt {
    @JvmStatic fun background_bw27NRU(modifier: Modifier, color: Long, shape: Shape) = modifier.background(Color(color.toULong()), shape)
    @JvmStatic @JvmName("backgroundColor") fun background_bw27NRU(modifier: Modifier, color: Color, shape: Shape) = modifier.background(color, shape)
    @JvmStatic fun isSystemInDarkTheme(composer: Composer) = LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
