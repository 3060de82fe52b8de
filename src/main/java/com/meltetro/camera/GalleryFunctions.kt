/*
 * Turns a media-pick request from the bridge into a gallery launch: PickMedia reads loosely typed
 * parameters with defaults, then posts the launch through CameraCoordinator onto the main thread.
 * It returns an empty map at once, so the return value never carries picked media.
 */
package com.meltetro.camera

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.meltetro.mobile.bridge.BridgeFunction

object GalleryFunctions {

    class PickMedia(private val activity: FragmentActivity) : BridgeFunction {
        override fun execute(parameters: Map<String, Any>): Map<String, Any> {
            // Missing or wrongly typed values fall back to mediaType "all", multiple false and
            // maxItems 10. maxItems takes any Number, so 3.7 becomes 3.
            val mediaType = parameters["mediaType"] as? String ?: "all"
            val multiple = parameters["multiple"] as? Boolean ?: false
            val maxItems = (parameters["maxItems"] as? Number)?.toInt() ?: 10
            val id = parameters["id"] as? String
            val event = parameters["event"] as? String
            val includeLocation = parameters["includeLocation"] as? Boolean ?: false

            // Launch errors are only logged, because execute has already returned by the time this
            // block runs.
            Handler(Looper.getMainLooper()).post {
                try {
                    val coordinator = CameraCoordinator.install(activity)
                    coordinator.launchGallery(mediaType, multiple, maxItems, id, event, includeLocation)
                } catch (e: Exception) {
                    Log.e(TAG, "❌ Error launching gallery: ${e.message}", e)
                }
            }

            return mapOf()
        }

        companion object {
            private const val TAG = "GalleryFunctions.PickMedia"
        }
    }
}
