/*
 * Exposes three bridge functions that read an optional id and event name from the parameter map,
 * return an empty map at once, and hand the real work to the main thread. There,
 * GeolocationCoordinator.install(activity) supplies the coordinator that checks or requests
 * permission or asks for a position fix. When no event name is given, each function uses one of
 * the constants here.
 */
package com.soltefen.plugins.geolocation

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.meltetro.mobile.bridge.BridgeFunction

/** Bridge entry points. Each hops to the main thread before calling the coordinator. */
object GeolocationFunctions {
    const val LOCATION_EVENT = "Native\\Mobile\\Events\\Geolocation\\LocationReceived"
    const val REQUEST_EVENT = "Native\\Mobile\\Events\\Geolocation\\PermissionRequestResult"
    const val STATUS_EVENT = "Native\\Mobile\\Events\\Geolocation\\PermissionStatusReceived"

    private fun onMain(activity: FragmentActivity, block: (GeolocationCoordinator) -> Unit) {
        // Posting instead of calling directly means the block always runs after execute has
        // returned, even when execute is already on the main thread.
        Handler(Looper.getMainLooper()).post { runOnMain(block, activity) }
    }

    private fun runOnMain(block: (GeolocationCoordinator) -> Unit, activity: FragmentActivity) {
        try {
            // install runs on every call, and any Exception from it or from the block is logged
            // and dropped, so the caller never sees the failure.
            block(GeolocationCoordinator.install(activity))
        } catch (e: Exception) {
            Log.e("GeolocationCoordinator", "Geolocation call failed: ${e.message}", e)
        }
    }

    /** Checks the location permission status. */
    class CheckPermissions(private val activity: FragmentActivity) : BridgeFunction {
        override fun execute(parameters: Map<String, Any?>): Map<String, Any?> {
            val id = parameters["id"] as? String
            // A missing or non-String "event" falls back to STATUS_EVENT, and a missing or
            // non-String "id" becomes null.
            val event = parameters["event"] as? String ?: STATUS_EVENT
            onMain(activity) { it.checkPermissions(id, event) }
            // The outcome is never reported through this return value.
            return emptyMap()
        }
    }

    /** Requests the location permission. */
    class RequestPermissions(private val activity: FragmentActivity) : BridgeFunction {
        override fun execute(parameters: Map<String, Any?>): Map<String, Any?> {
            val id = parameters["id"] as? String
            val event = parameters["event"] as? String ?: REQUEST_EVENT
            onMain(activity) { it.requestPermissions(id, event) }
            return emptyMap()
        }
    }

    /** Requests a single position fix. */
    class GetCurrentPosition(private val activity: FragmentActivity) : BridgeFunction {
        override fun execute(parameters: Map<String, Any?>): Map<String, Any?> {
            val id = parameters["id"] as? String
            val event = parameters["event"] as? String ?: LOCATION_EVENT
            // Any non-Boolean value, such as the string "true", yields false.
            val fineAccuracy = parameters["fineAccuracy"] as? Boolean ?: false
            onMain(activity) { it.getCurrentPosition(id, event, fineAccuracy) }
            return emptyMap()
        }
    }
}
