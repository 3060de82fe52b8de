// Stand-in for foundation's Image and Canvas: recorded nodes (description, bitmap size), no drawing.
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.emit

@Composable
fun Image(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) {
    emit(currentComposer, "Image", modifier, MeasurePolicy { _, c -> layout(c.constrainWidth(bitmap.bitmap.width), c.constrainHeight(bitmap.bitmap.height)) {} }, null) {
        this.contentDescription = contentDescription
    }
}

interface DrawScope {
    fun drawArc(color: Color, startAngle: Float, sweepAngle: Float, useCenter: Boolean, alpha: Float = 1f)
}

@Composable
fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    emit(currentComposer, "Canvas", modifier, null, null) {
        val node = this
        object : DrawScope {
            /**
             * Only records the arc's colour; startAngle, sweepAngle, useCenter and alpha are
             * dropped.
             */
            override fun drawArc(color: Color, startAngle: Float, sweepAngle: Float, useCenter: Boolean, alpha: Float) { node.colors.add(color.value.toLong()) }
        }.onDraw()
    }
}
