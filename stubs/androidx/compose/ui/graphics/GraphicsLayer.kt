// Stand-in additions for the native renderer core: graphicsLayer runs its block each composition and records the alpha on the node.
package androidx.compose.ui.graphics

import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier

fun Modifier.graphicsLayer(block: GraphicsLayerScope.() -> Unit): Modifier = then(InfoElement {
    val layer = ReusableGraphicsLayerScope()
    layer.density = composition?.view?.resources?.displayMetrics?.density ?: 1f
    layer.block()
    alpha *= layer.alpha
})
