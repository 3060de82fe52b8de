package com.bridatro.plugins.pantalla_segura

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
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
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun secure() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

        val on = PantallaSeguraFunctions.Proteger(activity).execute(mapOf("activa" to true))
        ShadowLooper.idleMainLooper()
        assertEquals(true, on["activa"])
        assertTrue(secure())

        val off = PantallaSeguraFunctions.Proteger(activity).execute(mapOf("activa" to "0"))
        ShadowLooper.idleMainLooper()
        assertEquals(false, off["activa"])
        assertEquals(false, secure())
    }
}
