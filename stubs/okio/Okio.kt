// Stand-in for okio's Okio facade: here it holds the app's own event dispatch (to PHP and to the web view).
package okio

import androidx.fragment.app.FragmentActivity
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import com.meltetro.mobile.utils.LaravelEventBridge

object Okio {
    /** Hands [event] with [payloadJson] to the PHP side and to the web view's page. */
    @JvmStatic
    fun dispatchEvent(activity: FragmentActivity, event: String, payloadJson: String) {
        NativeElementBridge.sendNativeEvent(event, payloadJson)
        LaravelEventBridge.dispatchEventToWebView(event, payloadJson)
    }
}
