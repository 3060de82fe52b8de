// Stand-in for Compose's stroke draw style: the values as given.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin

class Stroke(val width: Float = 0f, val miter: Float = 4f, val cap: StrokeCap = StrokeCap.Butt, val join: StrokeJoin = StrokeJoin.Miter,
             val pathEffect: PathEffect? = null)
