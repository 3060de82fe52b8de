package com.meltetro.mobile.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import com.meltetro.browser.browserPluginInit
import com.meltetro.mobile.bridge.BridgeFunctionRegistry
import com.meltetro.mobile.lifecycle.MelteTroLifecycle
import com.meltetro.mobile.ui.nativerender.NativeChromeNodeRenderer
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import com.meltetro.mobile.ui.nativerender.NativeRendererRegistry
import com.meltetro.mobile.ui.nativerender.NativeUIBridge

/**
 * The app's process: records when the launch started, read by [MainActivity.onFirstContent], and
 * joins the app's parts once: renderers, lifecycle hooks, bridge functions, the browser plugin and
 * the native tree that PHP answers events with.
 */
class MelteTroApp : Application() {
    override fun onCreate() {
        super.onCreate()
        launchStartTime = System.currentTimeMillis()
        NativeRendererRegistry.register("root_stack", NativeChromeNodeRenderer.ROOT_STACK)
        NativeRendererRegistry.register("root_tabs", NativeChromeNodeRenderer.ROOT_TABS)
        NativeRendererRegistry.locked = true
        registerActivityLifecycleCallbacks(MelteTroLifecycle)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = BridgeFunctionRegistry.registerAll(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        browserPluginInit(this)
        NativeElementBridge.responseHandler = { json -> Handler(mainLooper).post { NativeUIBridge.onNativeRoute(json) } }
    }

    companion object {
        /** Epoch milliseconds at which the app was created. */
        var launchStartTime: Long = 0L
    }
}
