package com.meltetro.mobile.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

/** Fragment-result key under which [com.meltetro.mobile.bridge.PHPBridge.callPHPMethod] answers. */
const val FW_CALL_PHP_METHOD_DATA = "FW_CALL_PHP_METHOD_DATA"

/** Fires named events into the page the WebRenderer shows. */
object LaravelEventBridge {
    /** Runs JavaScript in the page; the WebRenderer sets it (for example to its evaluateJavascript). */
    @Volatile
    var evaluator: ((String) -> Unit)? = null

    /** Dispatches a DOM CustomEvent named [event] whose detail is [payloadJson], on the main thread. */
    fun dispatchEventToWebView(event: String, payloadJson: String) {
        val js = "document.dispatchEvent(new CustomEvent(${JSONObject.quote(event)}, {detail: $payloadJson}));"
        Handler(Looper.getMainLooper()).post {
            evaluator?.invoke(js) ?: Log.w("LaravelEventBridge", "No web view for $event")
        }
    }
}
