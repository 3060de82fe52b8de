/*
 * Runs routes through NativeSession with one PHPBridge. A normal route returns a JSON layout tree.
 * A crashing route instead returns the HTML fallback page, calls the reboot callback and keeps its
 * output in the app's private storage directory, until a cap is reached. After the cap, the raw
 * output comes back with no reboot.
 */
package com.meltetro.mobile.bridge

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NativeSessionTest {
    @Test
    fun crashesKeepOutputRebootAndRetryStartUntilTheCap() {
        val context = RuntimeEnvironment.getApplication()
        val bridge = PHPBridge()
        val tree = NativeSession.run(context, bridge, "/native/home", {})
        assertTrue(tree, tree.startsWith("{\"type\":\"column\""))

        var reboots = 0
        repeat(3) {
            // Each of the three crashes must serve the fallback page and reboot once.
            val page = NativeSession.run(context, bridge, "/native/crash?x=1", { reboots++ })
            assertTrue(page, page.contains("<h1>MelteTro</h1>"))
        }
        assertEquals(3, reboots)
        val kept = File(context.getDir("storage", Context.MODE_PRIVATE), NativeSession.CRASH_OUTPUT_PATH).readText()
        // The kept output ends with the path without its query string.
        assertTrue(kept, kept.endsWith("Rendering /native/crash"))

        // The fourth crash is past the cap: the output itself comes back and the reboot count
        // stays at 3.
        assertEquals("Rendering /native/crash", NativeSession.run(context, bridge, "/native/crash", { reboots++ }))
        assertEquals(3, reboots)
    }
}
