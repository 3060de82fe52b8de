/*
 * Keeps lists of handlers by event name and runs them when the app's activities resume or receive
 * a new intent. on appends under the object's lock, so a handler added twice runs twice, and none
 * is ever removed; emit copies the list under the same lock and runs the copy outside it.
 */
package com.meltetro.mobile.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * App-wide hooks by event name ("onResume", "onNewIntent"), run on every such event of the app's
 * activities; MelteTroApp registers this object for its activities' callbacks.
 */
object MelteTroLifecycle : Application.ActivityLifecycleCallbacks {
    private val handlers = HashMap<String, MutableList<() -> Unit>>()

    @Synchronized
    fun on(event: String, handler: () -> Unit) {
        handlers.getOrPut(event) { ArrayList() }.add(handler)
    }

    fun emit(event: String) {
        // Running the copy lets a handler call on without changing the pass in progress; an event
        // with no handlers returns here.
        val subscribed = synchronized(this) { handlers[event]?.toList() } ?: return
        subscribed.forEach { it() }
    }

    /**
     * Each ComponentActivity gets its own listener when it is created; other activities never emit
     * onNewIntent.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? ComponentActivity)?.addOnNewIntentListener { emit("onNewIntent") }
    }

    override fun onActivityResumed(activity: Activity) = emit("onResume")
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
