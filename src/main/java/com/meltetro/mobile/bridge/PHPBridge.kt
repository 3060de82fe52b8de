package com.meltetro.mobile.bridge

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Runs routes through the embedded PHP runtime. A finished run answers `HTTP/1.1 <status>`, its
 * headers, a blank line and the body; a run that died part-way has only the raw output it wrote.
 */
class PHPBridge {
    fun executeNativeRoute(uri: String): ByteArray = PHPRuntime.request("GET", uri, null)

    fun isCompleteResponse(raw: ByteArray): Boolean =
        String(raw, Charsets.ISO_8859_1).let { it.startsWith("HTTP/") && it.contains("\r\n\r\n") }

    /** The body after the header block, or the raw output as it is when it has no header block. */
    fun processRawPHPResponse(raw: ByteArray): ByteArray {
        val end = String(raw, Charsets.ISO_8859_1).indexOf("\r\n\r\n")
        return if (end < 0) raw else raw.copyOfRange(end + 4, raw.size)
    }

    /** POSTs [json] to [route]: whether PHP answered 2xx, and its body (null when empty). */
    fun post(route: String, json: String): Pair<Boolean, String?> {
        val raw = PHPRuntime.request("POST", route, json)
        val ok = isCompleteResponse(raw) && String(raw, 0, minOf(raw.size, 16), Charsets.ISO_8859_1)
            .substringAfter(' ').startsWith("2")
        return ok to String(processRawPHPResponse(raw), Charsets.UTF_8).ifEmpty { null }
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "php-bridge").apply { isDaemon = true } }

        /**
         * Calls the PHP method [id] with [jsonParams] off the main thread, then sets the fragment
         * result [resultKey] with `data` (PHP's answer) and `success` on [fragment]'s parent manager.
         */
        @JvmStatic
        fun callPHPMethod(activity: FragmentActivity, id: String, resultKey: String, jsonParams: String, fragment: Fragment) {
            worker.execute {
                val (success, data) = PHPBridge().post("/native/call",
                    JSONObject().put("method", id).put("params", JSONObject(jsonParams)).toString())
                activity.runOnUiThread {
                    fragment.parentFragmentManager.setFragmentResult(resultKey, Bundle().apply {
                        putString("data", data)
                        putBoolean("success", success)
                    })
                }
            }
        }

        /** Calls [phpFunction] with the event [type] (for example "tap"); its answer is not awaited. */
        @JvmStatic
        fun callLifecycleEvent(phpFunction: String, type: String) {
            worker.execute {
                PHPBridge().post("/native/call",
                    JSONObject().put("method", phpFunction).put("params", JSONObject().put("type", type)).toString())
            }
        }
    }
}
