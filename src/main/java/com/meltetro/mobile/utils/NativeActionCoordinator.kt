/*
 * Shows a native alert and routes the tapped button back. launchAlert wraps the dialog in an
 * AlertDialogRunnable and posts it to the main looper. On a click, the callback serializes the
 * button's index and label as JSON and registers a fragment-result listener on the parent fragment
 * manager under FW_CALL_PHP_METHOD_DATA. It then passes the id, that key, the JSON and this
 * fragment to PHPBridge.callPHPMethod. When the result arrives, failures are logged, and an event,
 * if named, is dispatched to the web view.
 */
package com.meltetro.mobile.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.meltetro.mobile.bridge.PHPBridge
import org.json.JSONObject

class NativeActionCoordinator : Fragment() {

    /**
     * Registered during construction, as the Activity Result API requires before the fragment
     * starts; its result callback is empty.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { }

    fun launchAlert(
        title: String?,
        message: String?,
        buttons: Array<String>,
        styles: Array<String>,
        id: String?,
        event: String?
    ) {
        // Now create an Android alert...
        val alertDialogRunnable = AlertDialogRunnable(
            requireContext(),
            title,
            message,
            buttons,
            styles,
            onButtonClick = { buttonIndex, buttonLabel ->
                // Call the PHP __call method here...
                val parameters = JSONObject().apply {
                    // Tapping the second button labelled Cancel gives
                    // {"index":1,"label":"Cancel"}; the index is the caller's original position,
                    // not the Android slot.
                    put("index", buttonIndex)
                    put("label", buttonLabel)
                }
                val jsonData = parameters.toString()

                val resultListener = FragmentResultListener { _, bundle ->
                    val result = bundle.getString("data")
                    val success = bundle.getBoolean("success")

                    if (!success) {
                        Log.e("NativeActions", "❌ Error calling PHP method: $result")
                    }

                    // Without an event name, a result is only logged on failure and otherwise
                    // dropped.
                    if (event != null) {
                        // Falls back to the button JSON when the bundle holds no data string.
                        LaravelEventBridge.dispatchEventToWebView(event, result ?: jsonData)
                    }
                }

                parentFragmentManager.setFragmentResultListener(
                    FW_CALL_PHP_METHOD_DATA,
                    this@NativeActionCoordinator,
                    resultListener
                )

                PHPBridge.callPHPMethod(
                    requireActivity(),
                    id ?: "",
                    FW_CALL_PHP_METHOD_DATA,
                    jsonData.removeSurrounding("\""),
                    this@NativeActionCoordinator
                )
            }
        )
        // Dialogs must be shown on the UI thread. requireContext has already run by now, so the
        // fragment must be attached when launchAlert is called.
        Handler(Looper.getMainLooper()).post(alertDialogRunnable)
    }
}
