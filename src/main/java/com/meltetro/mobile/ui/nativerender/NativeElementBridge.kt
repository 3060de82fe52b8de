package com.meltetro.mobile.ui.nativerender

import android.util.Log
import com.meltetro.mobile.bridge.PHPBridge
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingQueue

/**
 * Events from the native UI to the PHP side. They wait on a bounded queue that one thread drains
 * in order, posting each to PHP through [PHPBridge]; PHP's answers go to [responseHandler].
 */
object NativeElementBridge {
    private val queue = LinkedBlockingQueue<Pair<String, String>>(256)

    /** Receives PHP's answer to each event (a new native tree, for example). */
    @Volatile
    var responseHandler: ((String) -> Unit)? = null

    init {
        Thread({
            while (true) {
                val (event, payloadJson) = queue.take()
                try {
                    val (_, body) = PHPBridge().post("/native/event", JSONObject().put("event", event).put("payload", JSONObject(payloadJson)).toString())
                    if (body != null) responseHandler?.invoke(body)
                } catch (e: Exception) {
                    Log.e("NativeElementBridge", "Event $event failed: ${e.message}")
                }
            }
        }, "native-events").apply { isDaemon = true }.start()
    }

    /** Queues [event]; false when the queue is full. */
    fun postNativeEventToQueue(event: String, payloadJson: String): Boolean = queue.offer(event to payloadJson)

    fun sendNativeEvent(eventName: String, payloadJson: String): Boolean = postNativeEventToQueue(eventName, payloadJson)

    private fun callback(event: String, callbackId: Int, nodeId: Int, text: String? = null) =
        postNativeEventToQueue(event, JSONObject().put("callback", callbackId).put("node", nodeId).put("text", text).toString())

    fun sendPressEvent(callbackId: Int, nodeId: Int) = callback("press", callbackId, nodeId)

    fun sendLongPressEvent(callbackId: Int, nodeId: Int) = callback("longPress", callbackId, nodeId)

    fun sendTextChangeEvent(callbackId: Int, nodeId: Int, text: String) = callback("textChange", callbackId, nodeId, text)

    fun sendSubmitEvent(callbackId: Int, nodeId: Int, text: String) = callback("submit", callbackId, nodeId, text)

    fun sendSystemBackEvent() = postNativeEventToQueue("systemBack", "{}")

    /** No value: composition locals and states defaulted through it start empty. */
    fun defaultValue(): Any? = null
}
