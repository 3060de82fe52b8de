// Stand-in additions for the native renderer core: the scope drawBehind hands its block (size and density; no pixels).
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density

interface DrawScope : Density {
    val size: Size
    fun drawPath(path: Path, color: Color, alpha: Float = 1f, style: Stroke? = null)
}
