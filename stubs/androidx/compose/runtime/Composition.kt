/*
 * Stand-in for Compose's composition and recomposer. setContent makes one Composition per activity.
 * A write to a state it read (composing or measuring) re-runs the whole content on the main looper;
 * then the node tree is measured with the window size. Reading and acting API for tests and the start command:
 *   Composition.of(activity)     the activity's composition (root: LayoutNode)
 *   composition.dump()           the node tree as indented text (kind, text, icon, description, tag, flags, bounds)
 *   composition.find(label)      first node whose text, testTag, contentDescription or icon equals label (findAll: all)
 *   node.click() / longClick()   calls the handler of the node or its nearest ancestor that has one
 *   node.input(text)             calls the value-change handler (text fields) of the node or an ancestor
 *   node.submit()                calls the IME action (search/done) of a text field
 * After acting, idle the main looper (Robolectric: shadowOf(getMainLooper()).idle()) to let it recompose.
 */
package androidx.compose.runtime

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.Collections
import java.util.IdentityHashMap

class Composition internal constructor(internal val view: ComposeView) {
    val root = LayoutNode("root")
    internal val composer = ComposerImpl(this)
    internal val reads: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    internal var locals: Array<ProvidedValue<*>> = emptyArray()
    private var content: () -> Unit = {}
    private var scheduled = false

    internal fun setContent(content: () -> Unit) {
        this.content = content
        live.add(this)
        recompose()
    }

    fun recompose() {
        scheduled = false
        reads.clear()
        root.children.clear()
        composer.compose { composer.provide(locals, content) }
        measuring = this
        try {
            root.measureRoot(view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels,
                view.height.takeIf { it > 0 } ?: view.resources.displayMetrics.heightPixels)
        } finally {
            measuring = null
        }
        view.syncViews(root)
    }

    internal fun invalidate() {
        if (!scheduled && this in live) { scheduled = true; main.post { if (scheduled) recompose() } }
    }

    internal fun dispose() {
        live.remove(this)
        composer.root.dispose()
        scope.cancel()
    }

    fun dump(): String = root.dump()
    fun find(label: String): LayoutNode? = root.find(label)
    fun findAll(label: String): List<LayoutNode> = root.findAll(label)

    companion object {
        internal val live = ArrayList<Composition>()
        internal var measuring: Composition? = null
        internal val main = Handler(Looper.getMainLooper())
        internal fun onMain(block: () -> Unit) { if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block) }

        fun of(activity: Activity): Composition =
            (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).composition
    }
}
