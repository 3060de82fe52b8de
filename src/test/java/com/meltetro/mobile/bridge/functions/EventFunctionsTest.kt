/*
 * Checks the Events.Broadcast bridge function from both sides. A PHP route that broadcasts gets a
 * success reply with delivered set, and the event then comes back to PHP, where
 * NativeElementBridge's response handler sees the answer. The function is also called directly
 * with a Kotlin map and through the JSON registry with a null payload.
 */
package com.meltetro.mobile.bridge.functions

import com.meltetro.mobile.bridge.BridgeFunctionRegistry
import com.meltetro.mobile.bridge.PHPBridge
import com.meltetro.mobile.ui.MainActivity
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventFunctionsTest {
    @Test
    fun phpCallsBroadcastByNameAndTheEventReachesPhp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val answers = LinkedBlockingQueue<String>()
        // Every answer PHP sends back lands in this queue.
        NativeElementBridge.responseHandler = { answers.add(it) }

        val bridge = PHPBridge()
        // The route's raw PHP output goes through processRawPHPResponse, and the resulting bytes
        // are the JSON reply.
        val sent = JSONObject(String(bridge.processRawPHPResponse(bridge.executeNativeRoute("/native/broadcast?score=3"))))
        assertEquals(true, sent.get("success"))
        assertEquals(true, sent.get("delivered"))
        // The event reaches PHP on another thread, so this waits up to ten seconds; on a timeout
        // the !! fails the test.
        val answer = answers.poll(10, TimeUnit.SECONDS)!!
        assertTrue(answer, answer.contains("\"text\":\"__global_event\""))

        // A payload given as a map must also count as delivered.
        val viaMap = BridgeFunctionRegistry.get("Events.Broadcast")!!.execute(mapOf("payload" to mapOf("a" to 1)))
        assertEquals(true, viaMap["delivered"])

        // An explicit JSON null counts as a missing payload.
        val missing = JSONObject(BridgeFunctionRegistry.call("Events.Broadcast", """{"payload":null}"""))
        assertEquals(false, missing.get("success"))
        assertEquals("missing payload", missing.get("error"))
    }
}
