package com.meltetro.mobile.bridge

/**
 * Errors a [BridgeFunction] may throw; the caller answers the PHP side with their message.
 */
sealed class BridgeError(message: String) : Exception(message) {
    /** The function ran but could not do what it was asked. */
    class ExecutionFailed(message: String) : BridgeError(message)

    /** The parameters were missing or of the wrong kind. */
    class InvalidParameters(message: String) : BridgeError(message)
}
