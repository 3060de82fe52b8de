/*
 * Renders NativeUITree JSON with NodeView in a new activity and checks the result. It covers
 * positions and sizes, choosing among width variants and caching the resolved copy, press and
 * long-press events sent to PHP, and press feedback. It also covers dashed and dotted borders,
 * opacity bound to a shared value, and a text change. The root lives in one mutable state that the
 * content reads, so a test can assign a new root and watch the same composition recompose.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composition
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.DrawBehindElement
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.fragment.app.FragmentActivity
import com.meltetro.mobile.bridge.PHPBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class NodeViewTest {
    /**
     * Read inside setContent, so assigning a new root recomposes what is shown.
     */
    private val tree = mutableStateOf<NativeUINode?>(null)

    /**
     * Parses before the activity exists, so the first composition already sees the tree, and idles
     * the main looper once so that frame is laid out.
     */
    private fun show(json: String): Composition {
        tree.value = NativeUITree.parse(json).root
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { NodeView(tree.value) }
        ShadowLooper.idleMainLooper()
        return Composition.of(activity)
    }

    /**
     * extra is raw JSON spliced in after props, so it must begin with a comma.
     */
    private fun text(id: Int, t: String, extra: String = "") = """{"id":$id,"type":"text","props":{"text":"$t"}$extra}"""

    @Test
    fun columnWithRowOfTextsAnImageAndAbsoluteBadgeIsMeasuredAndPlaced() {
        // A blank 12 x 6 PNG in a temp file gives the image node a known size.
        val png = File.createTempFile("logo", ".png").apply { ImageIO.write(BufferedImage(12, 6, BufferedImage.TYPE_INT_RGB), "png", this) }
        val c = show("""{"id":1,"type":"column","children":[
            {"id":2,"type":"row","layout":{"gap":8},"children":[${text(3, "Hello")},${text(4, "World")}]},
            {"id":6,"type":"image","props":{"src":"${png.toURI()}","label":"Logo"}},
            ${text(5, "9", ""","layout":{"positionType":1,"positionTop":4,"positionRight":4}""")}]}""")
        // The image arrives once it is read off the main thread.
        repeat(100) { if (c.find("Logo") == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        val hello = c.find("Hello")!!
        val world = c.find("World")!!
        // The badge's x is 88 - 4 - 8 = 76: the column's width minus positionRight minus the
        // badge's own width.
        val badge = c.find("9")!!
        // Each text measures 40 x 20 here.
        assertEquals(listOf(0, 0, 40, 20), listOf(hello.x, hello.y, hello.width, hello.height))
        // World starts at 48, which is Hello's 40 plus the row's gap of 8.
        assertEquals(listOf(48, 0, 40, 20), listOf(world.x, world.y, world.width, world.height))
        // The badge sits 4 dp from the top right of the 88 x 26 column.
        assertEquals(listOf(76, 4, 8, 20), listOf(badge.x, badge.y, badge.width, badge.height))
        val logo = c.find("Logo")!!
        // The image sits under the 20-high row at its own 12 x 6, so the absolutely placed badge
        // takes no room in the column.
        assertEquals(listOf(0, 20, 12, 6), listOf(logo.x, logo.y, logo.width, logo.height))
    }

    @Test
    fun lastFittingVariantWinsAndItsCopyIsReused() {
        // A's 0 and C's 200 are both reached, and C wins as the later of the two; B's 600 is not
        // reached.
        val c = show("""{"id":1,"type":"text","props":{"text":"plain"},"variants":[
            {"minWidth":0,"props":{"text":"A"}},{"minWidth":600,"props":{"text":"B"}},{"minWidth":200,"props":{"text":"C"}}]}""")
        assertNotNull(c.find("C"))
        assertNull(c.find("B"))
        val root = tree.value!!
        // Resolving leaves exactly one copy in the root's cache.
        val copy = root.resolvedCache.values.single()
        // A recompose at the same width must reuse that copy rather than build a new one.
        c.recompose()
        assertSame(copy, root.resolvedCache.values.single())
        assertNotNull(c.find("C"))
        // Only a grandchild's winner moves between these widths; the root's copy must follow it.
        val nested = NativeUITree.parse("""{"id":1,"type":"column","children":[{"id":2,"type":"column",
            "variants":[{"minWidth":0}],"children":[${text(3, "plain", ""","variants":[{"minWidth":400,"props":{"text":"wide"}}]""")}]}]}""").root
        // At 300 the grandchild's 400 variant does not fit, so the base text stays; both calls go
        // to the same root, so the call at 500 must not hand back the copy made at 300.
        assertEquals("plain", nested.resolved(300f).children[0].children[0].props.getString("text"))
        assertEquals("wide", nested.resolved(500f).children[0].children[0].props.getString("text"))
    }

    @Test
    fun pressAndLongPressSendCallbackIdsWithNodeIdToPhp() {
        val answers = LinkedBlockingQueue<String>()
        // The handler is global, so the old one is kept and put back at the end.
        val previous = NativeElementBridge.responseHandler
        NativeElementBridge.responseHandler = { answers.add(it) }
        // PHP answers with a tree whose row spells out the event it got.
        fun words() = NativeUITree.parse(answers.poll(20, TimeUnit.SECONDS)!!).root.children[0].children.joinToString(" ") { it.props.getString("text") }
        val php = PHPBridge()
        // Renders the tree that PHP's home route returns.
        val home = show(String(php.processRawPHPResponse(php.executeNativeRoute("/native/home"))))
        home.find("Alert")!!.click()
        // The home tree's Alert button carries callback 1 on node 100.
        assertEquals("Event press 1 100", words())
        val c = show(text(42, "Tap", ""","callbacks":{"onPress":7,"onLongPress":8}"""))
        // A long click sends onLongPress's 8, not onPress's 7, together with node 42.
        c.find("Tap")!!.longClick()
        assertEquals("Event longPress 8 42", words())
        NativeElementBridge.responseHandler = previous
    }

    @Test
    fun pressFeedbackAnimatesWhilePressed() {
        // The press goes to PHP; its answer is awaited here so it can't turn native mode on in a later test.
        val answers = LinkedBlockingQueue<String>()
        val previous = NativeElementBridge.responseHandler
        NativeElementBridge.responseHandler = { answers.add(it) }
        val c = show(text(1, "Tap", ""","callbacks":{"onPress":7}"""))
        c.find("Tap")!!.click()
        ShadowLooper.idleMainLooper()
        c.recompose() // the next frame's layout
        // While pressed, the node is drawn at 0.8 alpha.
        assertEquals(0.8f, c.find("Tap")!!.alpha, 0.001f)
        // After 200 ms of main-looper time, the feedback has run back to full opacity.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        c.recompose()
        assertEquals(1f, c.find("Tap")!!.alpha, 0.001f)
        assertNotNull(answers.poll(20, TimeUnit.SECONDS))
        NativeElementBridge.responseHandler = previous
    }

    @Test
    fun dashedAndDottedBordersProduceTheirStrokeRuns() {
        val c = show("""{"id":1,"type":"column","children":[
            {"id":2,"type":"text","style":{"borderWidth":2,"borderColor":"#FF0000","borderRadius":4},"props":{"text":"Dashed","borderStyle":"dashed"}},
            {"id":3,"type":"text","style":{"borderWidth":2,"borderColor":"#0000FF"},"props":{"text":"Dotted","borderStyle":"dotted"}}]}""")
        // Takes the first DrawBehindElement in the node's modifier chain and runs its draw block
        // against a DrawScope with density 1 and the node's size. It keeps the color and stroke of
        // the last drawPath call.
        fun strokeOf(label: String): Pair<Color, Stroke> {
            val n = c.find(label)!!
            // Once a match is found, the fold keeps it and ignores later elements.
            val draw = n.modifier.foldIn(null as DrawBehindElement?) { d, e -> d ?: e as? DrawBehindElement }!!
            var drawn: Pair<Color, Stroke>? = null
            draw.onDraw(object : DrawScope {
                override val density = 1f
                override val size = Size(n.width.toFloat(), n.height.toFloat())
                override fun drawPath(path: Path, color: Color, alpha: Float, style: Stroke?) { drawn = color to style!! }
            })
            return drawn!!
        }
        val (dashColor, dashed) = strokeOf("Dashed")
        assertEquals(Color(0xFFFF0000.toInt()), dashColor)
        // Dashes use a butt cap and a miter join at the border width of 2.
        assertEquals(listOf(2f, StrokeCap.Butt, StrokeJoin.Miter), listOf(dashed.width, dashed.cap, dashed.join))
        assertNotNull(dashed.pathEffect)
        val (dotColor, dotted) = strokeOf("Dotted")
        assertEquals(Color(0xFF0000FF.toInt()), dotColor)
        // Dots use round caps and joins at the same width, and both styles carry a path effect.
        assertEquals(listOf(2f, StrokeCap.Round, StrokeJoin.Round), listOf(dotted.width, dotted.cap, dotted.join))
        assertNotNull(dotted.pathEffect)
    }

    @Test
    fun sharedValueFollowsStateWrite() {
        // The opacity string binds alpha to shared value 5, interpolated from 0..100 onto 0..1.
        val c = show("""{"id":1,"type":"text","props":{"text":"Fade","opacity":"__sv:5|interp:0,100:0,1"}}""")
        assertEquals(0.01f, c.find("Fade")!!.alpha)
        // An input of 50 on the 0..100 range maps to 0.5 alpha.
        SharedValueStore.values[5]!!.value = 50f
        // The write reaches the node once the main looper runs.
        ShadowLooper.idleMainLooper()
        assertEquals(0.5f, c.find("Fade")!!.alpha)
    }

    @Test
    fun textChangeAnimatesToTheNewText() {
        val c = show(text(1, "1"))
        // The same node id comes back with new text in the state the content reads.
        tree.value = NativeUITree.parse(text(1, "2")).root
        ShadowLooper.idleMainLooper()
        // After idling, only the new text remains.
        assertNotNull(c.find("2"))
        assertNull(c.find("1"))
    }
}
