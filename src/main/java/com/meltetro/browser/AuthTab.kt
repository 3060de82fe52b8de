/*
 * Runs an auth flow in a separate task: start launches AuthTabActivity and sets pending, and
 * closed clears it. The lifecycle listeners that init registers once read the same flag. While
 * pending, each resume brings the auth task back to the front. A new intent ends the flow and
 * removes the auth tasks.
 */
package com.meltetro.browser

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.meltetro.mobile.lifecycle.MelteTroLifecycle

/**
 * Opens [url] through [AuthTabActivity] in a separate task and cleans up
 * the auth tasks once the flow ends.
 */
object AuthTab {
    private const val TAG = "Browser.AuthTab"

    @Volatile private var pending = false
    private var subscribed = false

    private fun appTasks(context: Context): List<ActivityManager.AppTask> =
        context.getSystemService(ActivityManager::class.java)?.appTasks.orEmpty()

    /** Brings the auth tab's task to the front, or clears [pending] if there is none. */
    private fun bringToFront(context: Context) {
        // If no auth task is left, the flow counts as ended, so later resumes stop looking for
        // one.
        val tab = appTasks(context).firstOrNull { it.isAuthTab() }
        if (tab == null) {
            pending = false
            return
        }
        try { tab.moveToFront() } catch (_: Throwable) {}
    }

    /**
     * A task whose info can't be read counts as not an auth tab, so it is never moved or removed.
     */
    private fun ActivityManager.AppTask.isAuthTab(): Boolean = try {
        taskInfo.baseIntent.component?.className == AuthTabActivity::class.java.name
    } catch (_: Throwable) { false }

    private fun removeTasks(context: Context) {
        appTasks(context)
            .filter { it.isAuthTab() }
            .forEach { try { it.finishAndRemoveTask() } catch (_: Throwable) {} }
    }

    /** Ends the auth flow and closes the auth activity's task. */
    fun closed(activity: AuthTabActivity) {
        pending = false
        // Bring a task of this app that isn't the auth tab to the front before finishing.
        appTasks(activity).firstOrNull { !it.isAuthTab() }
            ?.let { try { it.moveToFront() } catch (_: Throwable) {} }
        activity.finishAndRemoveTask()
    }

    /**
     * Subscribes the lifecycle listeners once and drops stale auth tasks
     * when no auth flow is pending.
     */
    @Synchronized
    fun init(context: Context) {
        // This runs on every call, so stale auth tasks are dropped whenever nothing is pending.
        if (!pending) removeTasks(context)

        if (subscribed) return
        subscribed = true
        val app = context.applicationContext
        // A new intent ends the pending auth flow.
        MelteTroLifecycle.on("onNewIntent") {
            pending = false
            removeTasks(app)
        }
        // While an auth flow is pending, bring the auth tab back up on resume.
        MelteTroLifecycle.on("onResume") {
            if (pending) bringToFront(app)
        }
    }

    fun start(activity: Activity, url: String) {
        init(activity)
        // Earlier auth tasks are removed before pending is set, so at most one auth tab exists at
        // a time.
        removeTasks(activity)
        pending = true

        activity.startActivity(
            Intent(activity, AuthTabActivity::class.java)
                .putExtra(AuthTabActivity.EXTRA_URL, url)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
        )
    }
}

fun browserPluginInit(context: Context) {
    AuthTab.init(context)
}
