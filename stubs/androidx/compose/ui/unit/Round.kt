// Stand-in additions for the native renderer core: Offset rounded to whole pixels.
package androidx.compose.ui.unit

import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt

fun Offset.round(): IntOffset = IntOffset(x.roundToInt(), y.roundToInt())
