/*
 * Checks four ways an int reaches a target: an AsyncTaskExecutor's result reaching its callback
 * once the main looper runs, and IntValueRunnable handing its value to an IntConsumer, a font
 * callback and a SideSheetBehavior. It then checks that the UI.SetBackground bridge call paints
 * the activity's window. The first three targets append to one list, so a single assert also
 * checks the order in which the values arrived.
 */
package com.meltetro.mobile.bridge

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.res.CamUtils
import com.google.android.material.sidesheet.SideSheetBehavior
import com.meltetro.mobile.ui.MainActivity
import java.lang.ref.WeakReference
import java.util.function.IntConsumer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IntValueRunnableTest {
    @Test
    fun runsEachTarget() {
        val got = mutableListOf<String>()
        // The task computes 6 * 7, so the callback must see 42.
        AsyncTaskExecutor { got += "result $it" }.execute { 6 * 7 }
        val deadline = System.currentTimeMillis() + 2000
        // The result is only delivered while the main looper runs, so the loop idles it and gives
        // up after two seconds, which makes a lost result fail the assert instead of hanging.
        while (got.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        IntValueRunnable(IntConsumer { got += "consumer $it" }, 1, 1).run()
        val fontCallback = object : CamUtils() {
            override fun onFontRetrievalFailed(reason: Int) { got += "font failed $reason" }
        }
        // A negative reason checks that the int passes through unchanged.
        IntValueRunnable(fontCallback, -3, 2).run()
        assertEquals(listOf("result 42", "consumer 1", "font failed -3"), got)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = SideSheetBehavior()
        val view = View(activity)
        // The behavior gets a view through viewRef before its state is set.
        sheet.viewRef = WeakReference(view)
        IntValueRunnable(sheet, SideSheetBehavior.STATE_EXPANDED, 3).run()
        assertEquals(SideSheetBehavior.STATE_EXPANDED, sheet.state)

        // The Long literal makes the template print 4279246896 rather than a negative Int; the
        // expected color is the same bits read back as a signed ARGB int.
        val reply = JSONObject(BridgeFunctionRegistry.call("UI.SetBackground", """{"color":${0xFF102030L}}"""))
        // The reply already reports success, but the background is set only once the main looper
        // runs.
        ShadowLooper.idleMainLooper()
        assertEquals(true, reply.get("success"))
        assertEquals(0xFF102030.toInt(), (activity.window.decorView.background as ColorDrawable).color)
    }
}
