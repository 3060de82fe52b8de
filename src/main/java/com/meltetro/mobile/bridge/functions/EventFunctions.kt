/*
 * Forwards a payload, given as a JSONObject or a Map, from a bridge call to the native element
 * event queue under one fixed global event name, and reports whether the queue accepted it.
 */
package com.meltetro.mobile.bridge.functions

import com.meltetro.mobile.bridge.BridgeFunction
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import org.json.JSONObject

object EventFunctions {
    private const val GLOBAL_EVENT_NAME = "__global_event"

    class Broadcast(
        private val postToQueue: (String, String) -> Boolean = { event, payloadJson ->
            NativeElementBridge.postNativeEventToQueue(event, payloadJson)
        }
    ) : BridgeFunction {
        override fun execute(parameters: Map<String, Any>): Map<String, Any> {
            val payload = parameters["payload"]
            // A missing, null or other-typed payload returns failure before anything is posted.
            if (payload !is JSONObject && payload !is Map<*, *>) {
                return mapOf("success" to false, "error" to "missing payload")
            }
            val delivered = postToQueue(GLOBAL_EVENT_NAME, jsonString(payload))
            return mapOf("success" to true, "delivered" to delivered)
        }
    }
}
