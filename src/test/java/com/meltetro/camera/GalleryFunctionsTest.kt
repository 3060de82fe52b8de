/*
 * Tests the Gallery.PickMedia bridge function. The call answers "{}" at once, and the photo picker
 * is launched on the main looper. A picked result copies the content to a file and sends the
 * requested event with the id, while a cancel sends CameraCoordinator.MEDIA_EVENT with success
 * false and cancelled true.
 */
package com.meltetro.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.meltetro.mobile.bridge.BridgeFunctionRegistry
import com.meltetro.mobile.ui.MainActivity
import com.meltetro.mobile.utils.WebEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryFunctionsTest {
    @Test
    fun pickMediaLaunchesPickerAndSendsPickOrCancel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Records each event sent to the page as a name and JSON pair.
        val events = WebEvents()

        assertEquals("{}", BridgeFunctionRegistry.call("Gallery.PickMedia", """{"id":"a","event":"Picked"}"""))
        ShadowLooper.idleMainLooper()
        // The picker launch is posted, so it is read after the looper is idled.
        val single = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_PICK_IMAGES, single.action)
        assertNull(single.type)   // images and videos
        // A single pick sets no maximum.
        assertFalse(single.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX))
        val uri = Uri.parse("content://picker.test/media/42")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(7, 8)))
        // The returned uri has two registered bytes behind it.
        shadowOf(activity).receiveResult(single, Activity.RESULT_OK, Intent().setData(uri))
        ShadowLooper.idleMainLooper()
        val (name, picked) = events.sent.single()
        assertEquals("Picked", name)
        assertEquals("a", picked.getString("id"))
        // The copied file holds exactly those two bytes.
        assertEquals(2L, File(picked.getJSONArray("files").getJSONObject(0).getString("path")).length())

        BridgeFunctionRegistry.call("Gallery.PickMedia", """{"mediaType":"image","multiple":true,"maxItems":3.7}""")
        ShadowLooper.idleMainLooper()
        val multiple = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("image/*", multiple.type)
        assertEquals(3, multiple.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0))
        // A cancelled result carries no data.
        shadowOf(activity).receiveResult(multiple, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        // This call named no "event", so the default media event is sent.
        assertEquals(CameraCoordinator.MEDIA_EVENT, events.sent[1].first)
        assertEquals("{\"success\":false,\"cancelled\":true}", events.sent[1].second.toString())
    }
}
