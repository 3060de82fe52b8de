// Stand-in for Compose's graphics types the layouts pass around: shapes, layer scopes, paths, strokes, bitmaps.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import androidx.compose.ui.unit.Density

interface Shape

/**
 * Gives no outline here, unlike Compose's, whose outline is a rectangle of the full size.
 */
val RectangleShape: Shape = object : Shape {}

object ColorKt {
    @JvmField val RectangleShape: Shape = androidx.compose.ui.graphics.RectangleShape
}

interface GraphicsLayerScope : Density {
    var alpha: Float
    var scaleX: Float
    var scaleY: Float
    var translationX: Float
    var translationY: Float
    var rotationZ: Float
}

class ReusableGraphicsLayerScope : GraphicsLayerScope {
    override var density = 1f
    override var alpha = 1f
    override var scaleX = 1f
    override var scaleY = 1f
    override var translationX = 0f
    override var translationY = 0f
    override var rotationZ = 0f
}

class ImageBitmap(val bitmap: Bitmap)

fun Bitmap.asImageBitmap() = ImageBitmap(this)
