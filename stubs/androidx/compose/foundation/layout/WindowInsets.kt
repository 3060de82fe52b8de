// Stand-in for Compose's window insets: fixed pixel insets (zero on the host) and the padding modifiers built on them.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

open class WindowInsets(private val left: Int = 0, private val top: Int = 0, private val right: Int = 0, private val bottom: Int = 0) {
    open fun getLeft(density: Density, layoutDirection: LayoutDirection) = left
    open fun getTop(density: Density) = top
    open fun getRight(density: Density, layoutDirection: LayoutDirection) = right
    open fun getBottom(density: Density) = bottom
    companion object
}

val WindowInsets.Companion.systemBars: WindowInsets get() = WindowInsets()
val WindowInsets.Companion.displayCutout: WindowInsets get() = WindowInsets()

fun Modifier.windowInsetsPadding(insets: WindowInsets): Modifier = this
fun Modifier.statusBarsPadding(): Modifier = this
fun Modifier.consumeWindowInsets(paddingValues: PaddingValues): Modifier = this
