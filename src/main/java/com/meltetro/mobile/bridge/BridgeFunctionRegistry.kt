package com.meltetro.mobile.bridge

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bridatro.plugins.pantalla_segura.PantallaSeguraFunctions
import com.meltetro.camera.GalleryFunctions
import com.meltetro.mobile.bridge.functions.EventFunctions
import com.meltetro.mobile.bridge.functions.UIFunctions
import com.soltefen.plugins.geolocation.GeolocationFunctions
import org.json.JSONObject

/**
 * The bridge functions the PHP side may call, by "Object.Function" name. Most act on an activity,
 * so [registerAll] fills the registry again for each activity that comes up.
 */
object BridgeFunctionRegistry {
    private val functions = java.util.concurrent.ConcurrentHashMap<String, BridgeFunction>()

    fun register(name: String, function: BridgeFunction) {
        functions[name] = function
    }

    fun get(name: String): BridgeFunction? = functions[name]

    /** Functions that need a FragmentActivity are registered only when [activity] is one. */
    fun registerAll(activity: Activity) {
        register("Events.Broadcast", EventFunctions.Broadcast())
        if (activity !is FragmentActivity) return
        register("PantallaSegura.Proteger", PantallaSeguraFunctions.Proteger(activity))
        register("Gallery.PickMedia", GalleryFunctions.PickMedia(activity))
        register("Geolocation.CheckPermissions", GeolocationFunctions.CheckPermissions(activity))
        register("Geolocation.RequestPermissions", GeolocationFunctions.RequestPermissions(activity))
        register("Geolocation.GetCurrentPosition", GeolocationFunctions.GetCurrentPosition(activity))
        register("UI.SetBackground", UIFunctions.SetBackground(activity))
    }

    /** Calls [name] with the JSON object [parametersJson]; the function's answer, or an error, as JSON. */
    fun call(name: String, parametersJson: String): String {
        val function = functions[name] ?: return JSONObject().put("success", false).put("error", "unknown function $name").toString()
        val json = JSONObject(parametersJson.ifEmpty { "{}" })
        val parameters = json.keys().asSequence().associateWith { json.get(it) }.filterValues { it != JSONObject.NULL }
        return try {
            JSONObject(function.execute(parameters)).toString()
        } catch (e: Exception) {
            JSONObject().put("success", false).put("error", e.message).toString()
        }
    }
}
