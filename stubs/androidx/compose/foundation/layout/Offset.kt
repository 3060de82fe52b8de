// Stand-in additions for the native renderer core: offset moves the node by a computed amount when placed.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutElement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

fun Modifier.offset(offset: Density.() -> IntOffset): Modifier = then(LayoutElement { s, m, c ->
    val p = m.measure(c)
    s.layout(p.width, p.height) { val o = s.offset(); p.place(o.x, o.y) }
})
