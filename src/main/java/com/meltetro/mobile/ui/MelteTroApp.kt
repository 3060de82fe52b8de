package com.meltetro.mobile.ui

import android.app.Application
import com.meltetro.browser.browserPluginInit
import com.meltetro.mobile.ui.nativerender.NativeChromeNodeRenderer
import com.meltetro.mobile.ui.nativerender.NativeRendererRegistry

/**
 * The app's process: records when the launch started, read by [MainActivity.onFirstContent].
 */
class MelteTroApp : Application() {
    override fun onCreate() {
        super.onCreate()
        launchStartTime = System.currentTimeMillis()
        NativeRendererRegistry.register("root_stack", NativeChromeNodeRenderer.ROOT_STACK)
        NativeRendererRegistry.register("root_tabs", NativeChromeNodeRenderer.ROOT_TABS)
        NativeRendererRegistry.locked = true
        browserPluginInit(this)
    }

    companion object {
        /** Epoch milliseconds at which the app was created. */
        var launchStartTime: Long = 0L
    }
}
