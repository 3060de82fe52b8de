/*
 * Hosts the system photo picker in a view-less fragment and reports the outcome as an event.
 * install finds or adds the single fragment for an activity. onCreate registers a
 * StartActivityForResult launcher, and launchGallery stores the pending request in pick before it
 * starts the picker intent. When the result arrives, picked parses it with the stored contract and
 * copies each returned item into the cache through copy. It then dispatches a JSON payload that
 * reports success, cancellation or an error, plus the caller's id.
 */
package com.meltetro.camera

import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import okio.Okio
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * A view-less fragment, one per activity, that runs the system photo picker and sends the picked
 * media (copied into the cache so PHP can read them) or the cancel as the caller's event.
 */
class CameraCoordinator : Fragment() {

    companion object {
        private const val TAG = "CameraCoordinator"
        private const val FRAGMENT_TAG = "MelteTroCameraCoordinator"
        const val MEDIA_EVENT = "Native\\Mobile\\Events\\Gallery\\MediaSelected"

        /**
         * commitNow adds the fragment synchronously, so it can be found by tag at once and a
         * second install returns it instead of adding another.
         */
        fun install(activity: FragmentActivity): CameraCoordinator {
            val fragmentManager = activity.supportFragmentManager
            val existing = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
            if (existing is CameraCoordinator) {
                return existing
            }
            val coordinator = CameraCoordinator()
            fragmentManager.beginTransaction()
                .add(coordinator, FRAGMENT_TAG)
                .commitNow()
            return coordinator
        }
    }

    /**
     * Keeps the contract that built the intent, because only that contract can parse the matching
     * result; id, event and includeLocation are carried through to the reply.
     */
    private class Pick(
        val contract: ActivityResultContract<PickVisualMediaRequest, *>,
        val id: String?,
        val event: String,
        val includeLocation: Boolean
    )

    private lateinit var pickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Only one request is pending at a time: a second launchGallery before the result arrives
     * replaces this value, and picked clears it.
     */
    private var pick: Pick? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher takes plain intents; the picker's own contract builds the intent in
        // launchGallery and parses the result in picked.
        pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::picked)
    }

    fun launchGallery(mediaType: String, multiple: Boolean, maxItems: Int, id: String?, event: String?, includeLocation: Boolean) {
        // "image" and "video" restrict the picker; any other string, including an empty one,
        // allows both kinds.
        val type = when (mediaType) {
            "image" -> PickVisualMedia.ImageOnly
            "video" -> PickVisualMedia.VideoOnly
            else -> PickVisualMedia.ImageAndVideo
        }
        val contract = if (multiple) ActivityResultContracts.PickMultipleVisualMedia(maxItems) else PickVisualMedia()
        // A null event falls back to MEDIA_EVENT.
        pick = Pick(contract, id, event ?: MEDIA_EVENT, includeLocation)
        pickerLauncher.launch(contract.createIntent(requireContext(), PickVisualMediaRequest(type)))
    }

    private fun picked(result: ActivityResult) {
        val pick = pick ?: return
        this.pick = null
        // The single picker yields a Uri or null and the multiple picker yields a list, so a
        // cancel from either ends as an empty list.
        val uris = when (val parsed = pick.contract.parseResult(result.resultCode, result.data)) {
            is Uri -> listOf(parsed)
            is List<*> -> parsed.filterIsInstance<Uri>()
            else -> emptyList()
        }
        val payload = JSONObject()
        try {
            // An empty list reports {"success":false,"cancelled":true}.
            if (uris.isEmpty()) {
                payload.put("success", false).put("cancelled", true)
            } else {
                val files = JSONArray()
                uris.forEach { files.put(copy(it, pick.includeLocation)) }
                payload.put("success", true).put("files", files)
            }
        } catch (e: Exception) {
            // An item that cannot be read, including a null stream from the resolver, throws out
            // of the loop before files is put, so the reply holds only the error; a null message
            // becomes "read_failed".
            Log.e(TAG, "Could not read the picked media: ${e.message}", e)
            payload.put("success", false).put("error", e.message ?: "read_failed")
        }
        // The id is added on every path: success, cancel or error.
        if (pick.id != null) {
            payload.put("id", pick.id)
        }
        // A fragment that is no longer attached has no activity, and then no event is sent.
        val activity = activity ?: return
        Okio.dispatchEvent(activity, pick.event, payload.toString())
    }

    private fun copy(uri: Uri, includeLocation: Boolean): JSONObject {
        val resolver = requireContext().contentResolver
        // Files go to cacheDir/picked_media with the name "<millis>_<last path segment>"; for
        // example, a URI ending in 42 that is copied when the clock reads 5000 ms is saved as
        // 5000_42.
        val dir = File(requireContext().cacheDir, "picked_media").apply { mkdirs() }
        val file = File(dir, "${System.currentTimeMillis()}_${uri.lastPathSegment}")
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        // resolver.getType may return null, and JSONObject.put with a null value leaves mimeType
        // out of the item.
        val item = JSONObject().put("path", file.absolutePath).put("mimeType", resolver.getType(uri))
        if (includeLocation) {
            // getLatLong fills in latitude, then longitude, and returns false when the copied file
            // has no GPS tags; in that case no coordinates are added.
            val latLong = FloatArray(2)
            if (ExifInterface(file.path).getLatLong(latLong)) {
                item.put("latitude", latLong[0].toDouble()).put("longitude", latLong[1].toDouble())
            }
        }
        return item
    }
}
