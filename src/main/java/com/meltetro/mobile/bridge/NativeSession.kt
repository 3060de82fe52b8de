/*
 * Runs a native route through the embedded PHP runtime and checks whether the raw output is a
 * complete response. When the run stopped part-way, it saves the first part of that output,
 * reboots the runtime through the caller's callback and retries from the start URL. A synchronized
 * list of restart times caps this at three restarts per minute. Past that cap, the partial output
 * is processed and returned as it is.
 */
package com.meltetro.mobile.bridge

import android.content.Context
import android.os.SystemClock
import android.util.Log
import java.io.File

/**
 * Keeps one logical native session across an embedded-PHP crash by
 * restarting the runtime and carrying on from the start URL.
 */
object NativeSession {
    private const val TAG = "NativeSession"

    /** Restarts within this window count towards [MAX_RESTARTS]. */
    private const val RESTART_WINDOW_MS = 60_000L

    /** Where the dead session's output is kept, relative to the app's storage dir. */
    const val CRASH_OUTPUT_PATH = "persisted_data/storage/framework/.native_session_crash"

    private const val MAX_RESTARTS = 3

    /** Times of the recent restarts, in elapsed realtime. */
    private val restarts = mutableListOf<Long>()

    /**
     * Pick the session up on the other side of its dead runtime?
     *
     * Allows at most [MAX_RESTARTS] restarts within [RESTART_WINDOW_MS].
     */
    private fun mayRestart(): Boolean {
        synchronized(restarts) {
            val now = SystemClock.elapsedRealtime()
            // Drops times that are 60 s old or older. For example, at now=70000 with [5000,
            // 40000], 5000 goes and one restart stays counted.
            restarts.removeAll { now - it >= RESTART_WINDOW_MS }
            // A refused restart is not recorded, so the window empties again as time passes.
            if (restarts.size >= MAX_RESTARTS) return false
            restarts.add(now)
            return true
        }
    }

    /** Keep the output of the runtime that just died. */
    private fun keepCrashOutput(context: Context, output: String) {
        try {
            val storageDir = context.getDir("storage", Context.MODE_PRIVATE)
            // A write failure is only logged, so the reboot below still happens.
            File(storageDir, CRASH_OUTPUT_PATH).apply { parentFile?.mkdirs() }.writeText(output)
        } catch (e: Exception) {
            Log.w(TAG, "Could not keep the dead session's output: ${e.message}")
        }
    }

    /**
     * Run a request through the native session, restarting the runtime if it
     * dies, as long as [mayRestart] allows it.
     */
    fun run(
        context: Context,
        phpBridge: PHPBridge,
        uri: String,
        rebootRuntime: () -> Unit,
    ): String {
        var current = uri
        // The loop ends only through one of the two returns.
        while (true) {
            val raw = phpBridge.executeNativeRoute(current)
            if (phpBridge.isCompleteResponse(raw)) {
                return String(phpBridge.processRawPHPResponse(raw), Charsets.UTF_8)
            }

            // Whatever the runtime got out before it died.
            val output = String(raw, 0, minOf(raw.size, 8192), Charsets.UTF_8).trim()
            Log.e(TAG, "PHP stopped part-way through the native session at ${current.substringBefore('?')} (${raw.size} bytes of output)")

            if (!mayRestart()) {
                Log.e(TAG, "The native session died $MAX_RESTARTS times in ${RESTART_WINDOW_MS / 1000}s, not restarting it again")
                return String(phpBridge.processRawPHPResponse(raw), Charsets.UTF_8)
            }
            keepCrashOutput(context, output)
            rebootRuntime()
            // The retry goes to the start URL rather than the failed route, so the request that
            // crashed is never re-run.
            current = LaravelEnvironment.getStartURL(context)
        }
    }
}
