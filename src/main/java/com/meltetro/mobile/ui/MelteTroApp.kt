package com.meltetro.mobile.ui

import android.app.Application
import com.meltetro.mobile.lifecycle.MelteTroLifecycle

/**
 * The app's process: records when the launch started, read by [MainActivity.onFirstContent].
 */
class MelteTroApp : Application() {
    override fun onCreate() {
        super.onCreate()
        launchStartTime = System.currentTimeMillis()
        registerActivityLifecycleCallbacks(MelteTroLifecycle)
    }

    companion object {
        /** Epoch milliseconds at which the app was created. */
        var launchStartTime: Long = 0L
    }
}
