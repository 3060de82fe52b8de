/*
 * Drives MainActivity under Robolectric through several behaviors. It checks web mode with the
 * splash on top at start, the switch to native mode once a page yields a native tree, and the
 * loading indicator driven by WebView page events. It also checks the splash's typing animation
 * and the page's openDrawer call. NativeUIBridge keeps its state in global values, so the init
 * block clears it before the activity is built and the After method clears it again.
 */
package com.meltetro.mobile.ui

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composition
import com.meltetro.mobile.servePage
import com.meltetro.mobile.settle
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import com.meltetro.mobile.ui.nativerender.NativeUIBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    init {
        // Answers to events that earlier tests sent must not turn native mode on here.
        NativeElementBridge.responseHandler = null
        NativeUIBridge.isActive.value = false
    }

    /**
     * JUnit builds a new instance for each test, so every test gets its own activity, created
     * after the init block has reset the shared state.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val web = activity.webRenderer!!
    /**
     * Takes a new snapshot of the activity's composition on every call.
     */
    private fun screen() = Composition.of(activity)

    @After
    fun leaveNativeMode() {
        NativeUIBridge.isActive.value = false
        NativeUIBridge.tree.value = null
    }

    @Test
    fun startsInWebModeUnderTheSplash() {
        settle()
        assertTrue(web.isAttachedToWindow)
        // The WebView starts on the local server's root.
        assertEquals("http://localhost/", shadowOf(web).lastLoadedUrl)
        // The page served for that first load must contain the app's heading.
        assertTrue(web.servePage()!!.contains("<h1>MelteTro</h1>"))
        assertNotNull(screen().find("Splash Screen"))
    }

    @Test
    fun nativeTreeTurnsNativeModeOnAndHidesTheSplashTwoFramesLater() {
        web.loadUrl("http://localhost/native/home")
        web.servePage()
        val looper = shadowOf(Looper.getMainLooper())
        // Running one task at a time stops at the first frame that shows the native tree, before
        // the splash has had its later frames.
        while (screen().find("Hello") == null) looper.runOneTask()
        // In native mode the WebView is no longer attached to the window.
        assertFalse(web.isAttachedToWindow)
        assertNotNull(screen().find("Splash Screen"))
        settle()
        assertNull(screen().find("Splash Screen"))
        // A later native route replaces the tree, and the splash, already gone, must stay hidden.
        NativeUIBridge.onNativeRoute("""{"id":1,"type":"root_stack","props":{"uri":"/again","title":"Again"}}""")
        settle()
        assertNotNull(screen().find("Again"))
        assertNull(screen().find("Splash Screen"))
    }

    @Test
    fun aLoadingPageShowsTheLoadingIndicatorUntilItFinishes() {
        val client = shadowOf(web).webViewClient
        // The page events are sent straight to the WebView's client.
        client.onPageStarted(web, "http://localhost/", null)
        settle()
        assertTrue(screen().dump().contains("CircularProgressIndicator"))
        client.onPageFinished(web, "http://localhost/")
        settle()
        assertFalse(screen().dump().contains("CircularProgressIndicator"))
    }

    @Test
    fun radarSplashTypesAtMostThirteenLettersOrShowsTheTextAtOnce() {
        // Reads the first Text node's text out of the composition dump.
        fun text() = Regex("Text text=\"(.*?)\"").find(screen().dump())!!.groupValues[1]
        activity.setContent { activity.RadarSplashAnimado("Radar de lluvia activo", false) }
        assertEquals("", text())
        settle()
        // Animated typing stops at 13 characters: "Radar de lluv" out of the 22 in "Radar de
        // lluvia activo".
        assertEquals("Radar de lluv", text())
        // With the second argument true, the whole text shows in the first frame, before any
        // settle.
        activity.setContent { activity.RadarSplashAnimado("Hola", true) }
        assertEquals("Hola", text())
    }

    @Test
    fun openDrawerFromThePageChangesNothing() {
        settle()
        // Snapshot taken before the page calls openDrawer through its AndroidBridge interface.
        val before = screen().dump()
        (shadowOf(web).getJavascriptInterface("AndroidBridge") as MainActivity.AndroidBridge).openDrawer()
        settle()
        // Neither the composition nor the loaded URL may change.
        assertEquals(before, screen().dump())
        assertEquals("http://localhost/", shadowOf(web).lastLoadedUrl)
    }
}
