/*
 * Renders root_stack trees with NodeView and checks the stack's chrome and navigation. It covers
 * the top bar with title, back button and actions, the overflow menu, the bottom bar, and
 * debounced inline search. It also checks how NavigationCoordinator's path grows, pops and clears
 * as trees for new and known URIs arrive, with "/a" as the root, which never enters the path. Each
 * test points PHPRuntime at a temporary app whose index.php logs and echoes every request, and
 * captures events through NativeElementBridge's response handler. Both of these, and the
 * navigation transition, are reset after each test.
 */
package com.meltetro.mobile.ui.nativerender

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composition
import androidx.compose.runtime.mutableStateOf
import com.meltetro.mobile.bridge.PHPRuntime
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RootStackTest {
    /**
     * Events sent to PHP arrive here as JSON strings from the response handler.
     */
    private val sent = LinkedBlockingQueue<String>()
    /**
     * Kept so the real app directory can be restored after each test.
     */
    private val appDir = PHPRuntime.appDir
    /**
     * The PHP log, with one request body per line.
     */
    private lateinit var calls: File
    private val tree = mutableStateOf(stack("/a", "Home"))
    private lateinit var screen: Composition

    /**
     * Builds nodes directly instead of parsing JSON, setting only the onPress callback.
     */
    private fun node(id: Int, type: String, props: Map<String, Any?>, onPress: Int = 0, children: List<NativeUINode> = emptyList()) =
        NativeUINode(id, type, null, null, GenericProps(props), onPress, 0, children, emptyList())

    /**
     * Every stack has a Share action (callback 11 on node 10), a More action whose menu holds a
     * Delete item with a deleteItem interaction event, a body text naming the URI, and a bottom
     * bar with a footer; extra pairs join the root's props.
     */
    private fun stack(uri: String, title: String, vararg props: Pair<String, Any?>) =
        node(1, "root_stack", mapOf("uri" to uri, "title" to title, *props), children = listOf(
            node(10, "top_bar_action", mapOf("icon" to "share", "label" to "Share"), onPress = 11),
            node(20, "top_bar_action", mapOf("icon" to "more_vert", "label" to "More"), children = listOf(
                node(21, "menu_item", mapOf("label" to "Delete", "interaction_event" to JSONObject().put("callback", "deleteItem"))),
            )),
            node(2, "text", mapOf("text" to "Body $uri")),
            node(30, "bottom_bar", emptyMap(), children = listOf(node(31, "text", mapOf("text" to "Footer")))),
        ))

    @Before
    fun start() {
        // The PHP side logs every request body and answers each event with the event it got.
        val dir = Files.createTempDirectory("php").toFile()
        calls = dir.resolve("calls")
        // The \$ escapes keep Kotlin from interpolating PHP's variables; each body is appended to
        // calls with a newline and then echoed back.
        dir.resolve("index.php").writeText("<?php \$in = file_get_contents('php://input'); file_put_contents(__DIR__ . '/calls', \"\$in\\n\", FILE_APPEND); echo \$in;")
        PHPRuntime.appDir = dir
        NativeElementBridge.responseHandler = { sent.add(it) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { NodeView(tree.value) }
        screen = Composition.of(activity)
        // Lets the first composition finish before the test body runs.
        idle()
    }

    @After
    fun stop() {
        PHPRuntime.appDir = appDir
        NativeElementBridge.responseHandler = null
        // Cleared so that a transition set by navigate does not carry into the next test.
        NativeUIBridge.navigationTransition.value = null
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, which is how debounce
     * timers move forward.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tap(label: String) { screen.find(label)!!.click(); idle() }

    /**
     * Replacing the tree and idling is how a new answer from PHP arrives in these tests.
     */
    private fun show(node: NativeUINode) { tree.value = node; idle() }

    /** The next event PHP got, as "event callback node text". */
    private fun nextEvent(): String? = sent.poll(10, TimeUnit.SECONDS)?.let { JSONObject(it) }?.let {
        // Missing fields come out as empty strings, and trim drops the trailing spaces, so a bare
        // system back reads "systemBack".
        val p = it.getJSONObject("payload")
        "${it.getString("event")} ${p.optString("callback")} ${p.optString("node")} ${p.optString("text")}".trim()
    }

    /** The kind of bar that shows [title]. */
    private fun barOf(title: String) = generateSequence(screen.find(title)) { it.parent }.first { it.kind.endsWith("TopAppBar") }.kind

    @Test
    fun barShowsTitleBackAndActions_actionPressesAndMenuCallsPhp() {
        // At the root, the bar is the plain TopAppBar, there is no Back button, and the bottom
        // bar's footer shows.
        assertEquals("TopAppBar", barOf("Home"))
        assertNull(screen.find("Back"))
        assertNotNull(screen.find("Footer"))
        tap("Share")
        // Share's press carries callback 11 and node 10.
        assertEquals("press 11 10", nextEvent())
        tap("More")
        tap("Delete")
        // Picking a menu item closes the menu.
        assertNull(screen.find("Delete"))
        val deadline = System.currentTimeMillis() + 10_000
        // The menu's interaction event does not pass through the response handler; it reaches PHP
        // as a request that index.php logs, so the log is polled every 50 ms for up to ten
        // seconds.
        while (!(calls.exists() && calls.readText().contains("deleteItem")) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val call = JSONObject(calls.readLines().last { "deleteItem" in it })
        // The logged request names the callback as its method, with a tap type in params.
        assertEquals("deleteItem tap", call.getString("method") + " " + call.getJSONObject("params").getString("type"))
        // large_title switches to LargeTopAppBar, and a non-root URI brings the Back button.
        show(stack("/b", "Second", "large_title" to true))
        assertEquals("LargeTopAppBar", barOf("Second"))
        assertNotNull(screen.find("Back"))
    }

    @Test
    fun inlineSearchSendsOneDebouncedTextChangeWithTheLastText() {
        show(stack("/a", "Home", "search_on_query" to 5, "search_placeholder" to "Find", "search_debounce_ms" to 300))
        val field = screen.find("Find")!!
        // Each text comes 100 ms after the one before, inside the 300 ms debounce, so nothing is
        // sent yet.
        for (text in listOf("c", "ca", "cat")) {
            field.input(text)
            idle(100)
        }
        idle(300)
        // One event follows the quiet period: callback 5, node 1 (the stack) and the last text,
        // "cat".
        assertEquals("textChange 5 1 cat", nextEvent())
        // No earlier text may follow it.
        assertNull(sent.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun backPopsThePathAndTellsTheCoordinator_emptyPathSendsSystemBack() {
        show(stack("/b", "Second"))
        show(stack("/c", "Third"))
        // /a is the root, so only /b and /c are levels on the path.
        assertEquals(listOf("/b", "/c"), NavigationCoordinator.path)
        // Back pops /c and shows /b's tree again.
        tap("Back")
        assertEquals(listOf("/b"), NavigationCoordinator.path)
        assertNotNull(screen.find("Second"))
        assertNotNull(screen.find("Body /b"))
        // The node is kept so it can be clicked again after Back has left the screen.
        val back = screen.find("Back")!!
        back.click()
        idle()
        // Popping /b empties the path and returns to the root's Home tree.
        assertEquals(emptyList<Any?>(), NavigationCoordinator.path)
        assertNotNull(screen.find("Home"))
        assertNull(screen.find("Back"))
        // A back that arrives once the path is empty goes to PHP as a system back.
        back.click()
        assertEquals("systemBack", nextEvent())
    }

    @Test
    fun newRouteBecomesANewLevelAndTheTrackerDecidesTheMorph() {
        // The transition is set before /b's tree arrives, so entering /b morphs, and
        // shared:chrome-pane is present while it does.
        navigate("morph")
        show(stack("/b", "Second"))
        assertEquals(listOf("/b"), NavigationCoordinator.path)
        assertNotNull(screen.find("Body /b"))
        assertNull(screen.find("Body /a"))
        assertNotNull(screen.find("shared:chrome-pane"))
        // With no transition for /c, there is no shared pane.
        navigate(null)
        show(stack("/c", "Third"))
        assertEquals(listOf("/b", "/c"), NavigationCoordinator.path)
        assertNotNull(screen.find("Body /c"))
        assertNull(screen.find("shared:chrome-pane"))
        // Going back from /c does not morph; going back from /b, entered by a morph, reverses it.
        tap("Back")
        assertNull(screen.find("shared:chrome-pane"))
        tap("Back")
        assertNotNull(screen.find("shared:chrome-pane"))
    }

    @Test
    fun treeForAUriOnThePathPopsBackToIt_rootTreeClearsThePath() {
        show(stack("/b", "Second"))
        show(stack("/c", "Third"))
        // A tree for /b, already on the path, pops back to it, drops /c and shows the new title.
        show(stack("/b", "Second again"))
        assertEquals(listOf("/b"), NavigationCoordinator.path)
        assertNotNull(screen.find("Second again"))
        // A tree for the root URI clears the path.
        show(stack("/a", "Home again"))
        assertEquals(emptyList<Any?>(), NavigationCoordinator.path)
        assertNull(screen.find("Back"))
    }

    private fun navigate(transition: String?) {
        // The serial changes on every call, so each navigation counts as new even when the
        // transition repeats.
        NativeUIBridge.navigationTransition.value = transition
        NativeUIBridge.navigationSerial.longValue++
    }
}
