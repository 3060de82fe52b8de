// Stand-in additions for the native renderer core: drawBehind keeps its block on the node's modifier for a reader to run.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawBehindElement(val onDraw: DrawScope.() -> Unit) : Modifier.Element

fun Modifier.drawBehind(onDraw: DrawScope.() -> Unit): Modifier = then(DrawBehindElement(onDraw))
