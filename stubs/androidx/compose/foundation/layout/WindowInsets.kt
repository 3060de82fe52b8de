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

/**
 * These always give zero insets here; in Compose they follow the window's system bars and display
 * cutout.
 */
val WindowInsets.Companion.systemBars: WindowInsets get() = WindowInsets()
val WindowInsets.Companion.displayCutout: WindowInsets get() = WindowInsets()

/**
 * Each of these returns the modifier unchanged, so no padding is added and nothing is consumed;
 * Compose pads by the insets and consumes them.
 */
fun Modifier.windowInsetsPadding(insets: WindowInsets): Modifier = this
fun Modifier.statusBarsPadding(): Modifier = this
fun Modifier.consumeWindowInsets(paddingValues: PaddingValues): Modifier = this

class WindowInsetsSides internal constructor(val mask: Int)

/** [insets] limited to [sides]. */
class LimitInsets(private val insets: WindowInsets, private val sides: WindowInsetsSides) : WindowInsets() {
    override fun getLeft(density: Density, layoutDirection: LayoutDirection) = if (sides.mask and 1 != 0) insets.getLeft(density, layoutDirection) else 0
    override fun getRight(density: Density, layoutDirection: LayoutDirection) = if (sides.mask and 4 != 0) insets.getRight(density, layoutDirection) else 0
    override fun getTop(density: Density) = if (sides.mask and 2 != 0) insets.getTop(density) else 0
    override fun getBottom(density: Density) = if (sides.mask and 8 != 0) insets.getBottom(density) else 0
}

/** [included] less [excluded], never below zero. */
class ExcludeInsets(private val included: WindowInsets, private val excluded: WindowInsets) : WindowInsets() {
    override fun getLeft(density: Density, layoutDirection: LayoutDirection) =
        (included.getLeft(density, layoutDirection) - excluded.getLeft(density, layoutDirection)).coerceAtLeast(0)
    override fun getRight(density: Density, layoutDirection: LayoutDirection) =
        (included.getRight(density, layoutDirection) - excluded.getRight(density, layoutDirection)).coerceAtLeast(0)
    override fun getTop(density: Density) = (included.getTop(density) - excluded.getTop(density)).coerceAtLeast(0)
    override fun getBottom(density: Density) = (included.getBottom(density) - excluded.getBottom(density)).coerceAtLeast(0)
}

/** The window's inset kinds (merged holder); all zero on the host. */
class FlowRowOverflow private constructor() {
    val navigationBars = WindowInsets()
    val ime = WindowInsets()

    companion object {
        private val holder = FlowRowOverflow()
        @JvmStatic fun current(composer: androidx.compose.runtime.Composer) = holder
    }
}
