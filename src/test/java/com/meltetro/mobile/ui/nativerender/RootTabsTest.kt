package com.meltetro.mobile.ui.nativerender

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composition
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.LayoutNode
import com.meltetro.mobile.bridge.PHPRuntime
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RootTabsTest {
    private val sent = LinkedBlockingQueue<String>()
    private val appDir = PHPRuntime.appDir
    private val tree = mutableStateOf(tabsTree(0))
    private lateinit var screen: Composition

    private fun node(id: Int, type: String, props: Map<String, Any?>, onPress: Int = 0, children: List<NativeUINode> = emptyList()) =
        NativeUINode(id, type, null, null, GenericProps(props), onPress, 0, children, emptyList())

    private fun tab(id: Int, name: String, vararg props: Pair<String, Any?>, children: List<NativeUINode> = emptyList()) =
        node(id, "tab", mapOf("id" to name, "label" to name, "icon" to "$name-icon", *props), id + 1, children)

    private fun tabsTree(active: Int, vararg props: Pair<String, Any?>) = node(1, "root_tabs", mapOf("active_tab" to active, "uri" to "/t$active", *props), children = listOf(
        tab(10, "Home", "url" to "/t0"),
        tab(20, "Inbox", "url" to "/t1", "badge" to "3"),
        tab(30, "News", "url" to "/t2", "news" to true),
        tab(40, "Search", "search" to true, "search_on_query" to 41, "search_on_submit" to 42, "search_placeholder" to "Find",
            children = listOf(node(50, "item", mapOf("title" to "Result A"), 51))),
        tab(60, "Secret", "hidden" to true),
        node(2, "text", mapOf("text" to "Screen $active")),
    ))

    @Before
    fun start() {
        // The PHP side answers each event with the event it got.
        PHPRuntime.appDir = Files.createTempDirectory("php").toFile().apply { resolve("index.php").writeText("<?php echo file_get_contents('php://input');") }
        NativeElementBridge.responseHandler = { sent.add(it) }
        NativeRendererRegistry.register("root_tabs", NativeChromeNodeRenderer.ROOT_TABS)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { NodeView(tree.value) }
        screen = Composition.of(activity)
        idle()
    }

    @After
    fun stop() {
        PHPRuntime.appDir = appDir
        NativeElementBridge.responseHandler = null
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun tap(label: String) { screen.find(label)!!.click(); idle() }

    private fun item(label: String) = generateSequence(screen.find(label)) { it.parent }.first { it.kind == "NavigationBarItem" }

    private fun selected(label: String) = item(label).selected

    private fun LayoutNode.holds(kind: String): Boolean = this.kind == kind || children.any { it.holds(kind) }

    /** The next event PHP got, as "event callback node text". */
    private fun nextEvent(): String? = sent.poll(10, TimeUnit.SECONDS)?.let { JSONObject(it) }?.let {
        val p = it.getJSONObject("payload")
        "${it.getString("event")} ${p.getInt("callback")} ${p.getInt("node")} ${p.optString("text")}".trim()
    }

    @Test
    fun tabBarShowsVisibleTabsAndFollowsActiveTab() {
        for (name in listOf("Home", "Inbox", "News", "Search")) {
            assertTrue(name, screen.find(name) != null && screen.find("$name-icon") != null)
        }
        assertNull(screen.find("Secret"))
        assertEquals(item("Inbox"), item("3"))
        assertTrue(item("News").holds("Badge") && !item("Home").holds("Badge"))
        assertTrue(selected("Home") && !selected("Inbox"))
        tree.value = tabsTree(1)
        idle()
        assertTrue(selected("Inbox") && !selected("Home"))
        assertTrue(screen.find("Screen 1") != null)
    }

    @Test
    fun tapMovesSelectionAndSendsPressExceptReentryAndSearch() {
        tap("Home")
        tap("Search")
        assertTrue(selected("Search"))
        tap("Inbox")
        assertTrue(selected("Inbox"))
        assertEquals("press 21 20", nextEvent())
        assertNull(sent.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun supersededTabReFiresThePendingOne() {
        tap("Inbox")
        tap("News")
        assertEquals("press 21 20", nextEvent())
        assertEquals("press 31 30", nextEvent())
        // Inbox's answer arrives while News is still pending.
        tree.value = tabsTree(1)
        idle()
        assertEquals("press 31 30", nextEvent())
        assertTrue(selected("News"))
        tree.value = tabsTree(2)
        idle()
        assertTrue(selected("News"))
    }

    @Test
    fun searchTabSendsDebouncedQuerySubmitAndResultPress() {
        tap("Search")
        val field = screen.find("Find")!!
        field.input("c")
        idle(100)
        field.input("ca")
        idle(100)
        field.input("cat")
        idle(400)
        assertEquals("textChange 41 0 cat", nextEvent())
        assertNull(sent.poll(1, TimeUnit.SECONDS))
        field.submit()
        assertEquals("submit 42 0 cat", nextEvent())
        tap("Result A")
        assertEquals("press 51 50", nextEvent())
    }

    @Test
    fun unregisteredPresenterLogsAndShowsSystemBar() {
        tree.value = tabsTree(0, "tab_presentation" to "pills")
        idle()
        assertTrue(ShadowLog.getLogsForTag("MelteTro").any { "'pills' not registered" in it.msg })
        assertTrue(screen.find("Inbox") != null)
    }
}
