/*
 * Checks four separate behaviours of StatusLine, each reached through a different constructor.
 * They are its HTTP status text and a TokenResult builder, a key-to-index map and interval lookup
 * over lazy-list content, a packed rectangle list kept in LongArray fields, and loading and
 * tinting an ImageView from attributes. Fields such as protocol, message and code are assigned
 * directly after construction and hold different types in each test.
 */
package okhttp3.internal.http

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ImageView
import androidx.appcompat.R
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.ui.spatial.EverythingButParentId
import androidx.fragment.app.FragmentActivity
import com.google.firebase.installations.remote.AutoValue_TokenResult
import okhttp3.ConnectionSpec
import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusLineTest {
    @Test
    fun statusLineTextAndTokenResult() {
        assertEquals("HTTP/1.0 404 Not Found", StatusLine(Protocol.HTTP_1_0, 404, "Not Found").toString())
        assertEquals("HTTP/1.1 200 OK", StatusLine(Protocol.HTTP_1_1, 200, "OK").toString())
        val token = StatusLine(5).apply { message = "tok"; protocol = 3600L; code = 1 }
        assertEquals(AutoValue_TokenResult("tok", 1, 3600L), token.build())
    }

    @Test
    fun lazyListKeyMapAndIntervalLookup() {
        val content = LazyListIntervalContent {
            items(3, { "a$it" }) {}
            items(4, { "b$it" }) {}
        }
        // Items a0 to a2 take indices 0 to 2, and b0 to b3 take 3 to 6. For the range 2..5 the map
        // gives a2 → 2, b0 → 3 and b2 → 5. a0 sits at index 0, outside the range, so getIndex
        // returns -1.
        val keys = StatusLine(2..5, content)
        assertEquals(listOf(2, 3, 5, -1), listOf("a2", "b0", "b2", "a0").map { keys.getIndex(it) })

        // get finds the interval that holds an index: 4 and 6 fall in the b interval starting at
        // 3, and 0 falls in the a interval starting at 0. 7 is past the seven items, so get
        // throws.
        val list = StatusLine().apply { protocol = content.intervals.protocol; code = content.intervals.code }
        assertEquals(listOf(3, 0, 3), listOf(4, 0, 6).map { list.get(it).startIndex })
        assertThrows(IndexOutOfBoundsException::class.java) { list.get(7) }
    }

    @Test
    fun packedRectangleList() {
        val rects = StatusLine(7).apply { protocol = LongArray(6); message = LongArray(6) }
        rects.insert(1, 0, 0, 100, 50, isLayer = false, isOpaque = false, isText = false)
        rects.insert(2, 10, 10, 20, 20, parentId = 1, isLayer = false, isOpaque = false, isText = false)
        rects.insert(3, 12, 12, 15, 15, parentId = 2, isLayer = false, isOpaque = false, isText = false)
        fun rect(id: Int): List<Int> { var r = emptyList<Int>(); rects.withRect(id) { l, t, r2, b -> r = listOf(l, t, r2, b) }; return r }
        assertEquals(listOf(10, 10, 20, 20), rect(2))

        // The flag for rect 2 is the top bit of word 5, read with ushr 63; passing false must
        // clear it again.
        rects.updateHasCallbacks(2, true)
        assertEquals(1L, (rects.protocol as LongArray)[5] ushr 63)
        rects.updateHasCallbacks(2, false)
        assertEquals(0L, (rects.protocol as LongArray)[5] ushr 63)

        // The root's word with its scan start set to the word after it: every descendant moves.
        val root = (rects.protocol as LongArray)[2]
        rects.updateSubhierarchy(5, 7, (root and EverythingButParentId) or (3L shl 25))
        // Rect 2 moves from 10,10,20,20 to 15,17,25,27 and rect 3 from 12,12,15,15 to 17,19,20,22.
        // That shift of 5 and 7 matches the first two arguments above, while rect 1 stays put.
        assertEquals(listOf(listOf(0, 0, 100, 50), listOf(15, 17, 25, 27), listOf(17, 19, 20, 22)), (1..3).map { rect(it) })
    }

    @Test
    fun imageViewAttributesAndTint() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.srcCompat, "@drawable/native_splash")
            .addAttribute(R.attr.tint, "#FF00FF00")
            .addAttribute(R.attr.tintMode, "multiply")
            .build()
        val view = ImageView(activity)
        val line = StatusLine(view)
        line.loadFromAttributes(attrs, 0)
        assertEquals(true, view.drawable != null)
        assertEquals(Color.GREEN, view.imageTintList!!.defaultColor)
        assertEquals(PorterDuff.Mode.MULTIPLY, view.imageTintMode)

        // This tint list comes with a null mode, so the drawable ends up with red in SRC_IN, the
        // fallback used by the AppCompatDrawableManager.tintDrawable shown here.
        line.message = ConnectionSpec.Builder(ColorStateList.valueOf(Color.RED), null)
        line.applySupportImageTint()
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), view.drawable.colorFilter)
    }
}
