/*
 * Checks that the PantallaSegura.Proteger bridge function sets FLAG_SECURE on MainActivity's
 * window when "activa" is true and clears it for "0", answering each call with the resulting
 * boolean.
 */
package com.bridatro.plugins.pantalla_segura

import android.view.WindowManager
import com.meltetro.mobile.bridge.BridgeFunctionRegistry
import com.meltetro.mobile.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PantallaSeguraFunctionsTest {
    @Test
    fun protegerSetsAndClearsFlagSecure() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Infix and binds tighter than !=, so this tests (flags and FLAG_SECURE) != 0.
        fun secure() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

        val on = JSONObject(BridgeFunctionRegistry.call("PantallaSegura.Proteger", """{"activa":true}"""))
        // The window change is posted to the main looper, so the looper is idled before the flags
        // are read.
        ShadowLooper.idleMainLooper()
        assertEquals(true, on.get("activa"))
        assertTrue(secure())

        // The string "0" counts as off.
        val off = JSONObject(BridgeFunctionRegistry.call("PantallaSegura.Proteger", """{"activa":"0"}"""))
        ShadowLooper.idleMainLooper()
        assertEquals(false, off.get("activa"))
        assertEquals(false, secure())
    }
}
