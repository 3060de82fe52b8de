/*
 * Turns screen-capture protection (FLAG_SECURE) on or off on the host activity's window, based on
 * a loosely typed "activa" parameter, and echoes the resolved value back in a success response.
 */
package com.bridatro.plugins.pantalla_segura

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.meltetro.mobile.bridge.BridgeFunction
import com.meltetro.mobile.bridge.BridgeResponse

object PantallaSeguraFunctions {

    class Proteger(private val activity: FragmentActivity) : BridgeFunction {
        override fun execute(parameters: Map<String, Any>): Map<String, Any> {
            // Missing or unrecognised values enable protection; a string disables it only for
            // "false" in any case or "0", so "no" gives true; numbers are truncated, so 0.7
            // becomes 0 and gives false.
            val activa = when (val raw = parameters["activa"]) {
                is Boolean -> raw
                is String -> !raw.equals("false", ignoreCase = true) && raw != "0"
                is Number -> raw.toInt() != 0
                else -> true
            }
            // Window flags are changed on the UI thread, so the response can be returned before
            // the flag is actually applied.
            activity.runOnUiThread {
                if (activa) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            return BridgeResponse.success(
                mapOf("activa" to activa)
            )
        }
    }
}
