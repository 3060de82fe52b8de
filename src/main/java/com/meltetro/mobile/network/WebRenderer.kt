package com.meltetro.mobile.network

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.meltetro.mobile.bridge.LaravelEnvironment
import com.meltetro.mobile.bridge.NativeSession
import com.meltetro.mobile.bridge.PHPBridge
import com.meltetro.mobile.ui.MainActivity
import com.meltetro.mobile.ui.nativerender.NativeUIBridge
import com.meltetro.mobile.utils.LaravelEventBridge

/** The web mode's WebView: pages of the start URL's origin are served by the embedded PHP app. */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class WebRenderer(private val activity: MainActivity) : WebView(activity) {
    private val phpBridge = PHPBridge()

    init {
        val startUrl = LaravelEnvironment.getStartURL(activity)
        val origin = Uri.parse(startUrl).let { "${it.scheme}://${it.authority}" }
        settings.javaScriptEnabled = true
        addJavascriptInterface(MainActivity.AndroidBridge(), "AndroidBridge")
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                if (!url.startsWith(origin)) return null
                val body = NativeSession.run(activity, phpBridge, url) {}
                // A native route answers with a tree instead of a page.
                if (body.trimStart().startsWith("{")) {
                    activity.runOnUiThread { NativeUIBridge.onNativeRoute(body) }
                }
                return WebResourceResponse("text/html", "utf-8", body.byteInputStream())
            }

            // A page loading (a reload or a navigation) shows the reload indicator until it finishes.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                NativeUIBridge.isReloading.value = true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                NativeUIBridge.isReloading.value = false
            }
        }
        LaravelEventBridge.evaluator = { js -> evaluateJavascript(js, null) }
        loadUrl(startUrl)
    }
}
