package com.meltetro.mobile.bridge

/**
 * Envelopes of the replies that bridge functions hand back to the PHP side.
 */
object BridgeResponse {
    /** A successful reply: `success` set to true beside the function's own data. */
    fun success(data: Map<String, Any>): Map<String, Any> = mapOf("success" to true) + data
}
