// Stand-in for Compose's Android host: the view a composition lives in, holding the real views of AndroidView nodes.
package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composition
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class ComposeView(context: Context) : FrameLayout(context) {
    val composition = Composition(this)

    /** Keeps this view's children equal to the AndroidView nodes of the tree, in tree order, at the nodes' bounds. */
    internal fun syncViews(root: LayoutNode) {
        val nodes = ArrayList<LayoutNode>()
        fun walk(n: LayoutNode) { if (n.view != null) nodes.add(n); n.children.forEach(::walk) }
        walk(root)
        val views = nodes.map { it.view!! }
        for (i in childCount - 1 downTo 0) if (getChildAt(i) !in views) removeViewAt(i)
        for (n in nodes) {
            val v = n.view!!
            if (v.parent !== this) { (v.parent as? android.view.ViewGroup)?.removeView(v); addView(v) }
            val lp = v.layoutParams as LayoutParams
            if (lp.width != n.width || lp.height != n.height || lp.leftMargin != n.x || lp.topMargin != n.y)
                v.layoutParams = LayoutParams(n.width, n.height).apply { leftMargin = n.x; topMargin = n.y }
        }
    }
}

val LocalContext = staticCompositionLocalOf<Context> { error("no LocalContext") }
val LocalView = staticCompositionLocalOf<View> { error("no LocalView") }
val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("no LocalConfiguration") }
/**
 * Defaults to density 1 when nothing is provided, unlike Compose, which throws.
 */
val LocalDensity = staticCompositionLocalOf<Density> { Density(1f) }

object CompositionLocalsKt {
    /**
     * Defaults to Ltr, whereas Compose throws when no direction is provided.
     */
    @JvmField val LocalLayoutDirection = staticCompositionLocalOf { LayoutDirection.Ltr }
}

fun androidx.compose.ui.Modifier.testTag(tag: String): androidx.compose.ui.Modifier = then(androidx.compose.ui.InfoElement { testTag = tag })

interface ViewConfiguration
