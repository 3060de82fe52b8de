// Stand-in for Material 3's theme, Text and Scaffold: theme values are plain defaults; UI is recorded as nodes.
package androidx.compose.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.emit
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Theme values are fixed defaults; Text keeps only its string and color; Scaffold stacks the bars
 * around weighted content.
 */
class ColorScheme(
    val primary: Color = Color(0xff6750a4.toInt()),
    val background: Color = Color(0xfffffbfe.toInt()), val surface: Color = Color(0xfffffbfe.toInt()),
    val surfaceVariant: Color = Color(0xffe7e0ec.toInt()), val onSurface: Color = Color(0xff1c1b1f.toInt()),
    val onSurfaceVariant: Color = Color(0xff49454f.toInt()), val surfaceContainerHigh: Color = Color(0xffece6f0.toInt()),
    val error: Color = Color(0xffb3261e.toInt()),
)

class Typography(val titleMedium: TextStyle = TextStyle(fontSize = 16.sp), val labelSmall: TextStyle = TextStyle(fontSize = 11.sp))

object ColorSchemeKt {
    @JvmField val LocalColorScheme = staticCompositionLocalOf { ColorScheme() }
}

private val LocalTypography = staticCompositionLocalOf { Typography() }

object MaterialTheme {
    val colorScheme: ColorScheme get() = ColorSchemeKt.LocalColorScheme.current
    val typography: Typography get() = LocalTypography.current
}

@Composable
fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, fontSize: TextUnit = TextUnit.Unspecified,
         fontWeight: FontWeight? = null, fontFamily: FontFamily? = null, maxLines: Int = Int.MAX_VALUE, style: TextStyle? = null) {
    // fontSize, fontWeight, fontFamily, maxLines and style are dropped here, unlike Material 3,
    // which applies them.
    Text(text, modifier, color, currentComposer)
}

internal fun Text(text: String, modifier: Modifier, color: Color, composer: Composer) {
    emit(composer, "Text", modifier, null, null) {
        this.text = text
        if (color != Color.Unspecified) colors.add(color.value.toLong())
    }
}

@Composable
fun Scaffold(modifier: Modifier = Modifier, topBar: @Composable () -> Unit = {}, bottomBar: @Composable () -> Unit = {},
             containerColor: Color = MaterialTheme.colorScheme.background, contentWindowInsets: WindowInsets = WindowInsets(0, 0, 0, 0),
             content: @Composable (PaddingValues) -> Unit) {
    Column(modifier) {
        topBar()
        // Content gets zero padding, unlike Material 3, which pads it for the bars.
        Box(Modifier.weight(1f)) { content(PaddingValues()) }
        bottomBar()
    }
}
