/*
 * Tests AuthTab. start launches AuthTabActivity in its own document task, and that activity opens
 * the URL as a Custom Tab with a session. Returning to the main activity while the flow is pending
 * brings the auth task forward, and returning from the tab finishes AuthTabActivity. A new intent
 * to the main activity finishes and removes the auth task, so a later resume leaves it alone. A
 * second test covers keepOutOfThisApp.
 */
package com.meltetro.browser

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

@RunWith(RobolectricTestRunner::class)
class AuthTabTest {
    private val url = "https://login.example.com/authorize"
    private val main = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    /** Starts the flow and returns the intent it started and the auth task it runs in. */
    private fun start(): Pair<Intent, ActivityManager.AppTask> {
        AuthTab.start(main.get(), url)
        val started = shadowOf(main.get()).nextStartedActivity
        // An AppTask whose base intent is the started one is registered with ActivityManager, so
        // lookups of the app's tasks return it.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { baseIntent = started })
        shadowOf(main.get().getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        return started to task
    }

    @Test
    fun authTabOpensCustomTabAndEndsOnReturnOrNewIntent() {
        val (started, task) = start()
        assertEquals(AuthTabActivity::class.java.name, started.component?.className)
        val ownTask = Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        // Both flags must be present, which gives the auth activity a task of its own.
        assertEquals(ownTask, started.flags and ownTask)

        // The auth activity is built from the intent start produced.
        val auth = Robolectric.buildActivity(AuthTabActivity::class.java, started).setup()
        val tab = shadowOf(auth.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(url, tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        main.pause().resume()   // back in the app while the flow is pending
        // Resuming the main activity while the flow is pending moves the auth task to the front.
        assertTrue(shadowOf(task).hasMovedToFront())

        auth.pause().resume()   // back from the Custom Tab
        // Coming back from the tab finishes the auth activity.
        assertTrue(auth.get().isFinishing)
        val (_, next) = start()
        // A callback delivered to the main activity ends the new flow.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://callback")))
        assertTrue(shadowOf(next).isFinishedAndRemoved)
        main.pause().resume()
        // Once the task is removed, resuming no longer brings it forward.
        assertFalse(shadowOf(next).hasMovedToFront())
    }

    @Test
    fun keepOutOfThisAppAddsBrowserSelectorOnlyWhenThisAppResolvesTheUrl() {
        val app = RuntimeEnvironment.getApplication()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Registers the view intent as resolved by an activity in package pkg.
        fun resolvedBy(pkg: String) = shadowOf(app.packageManager).addResolveInfoForIntent(view,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })

        resolvedBy("com.browser")
        // When only another package resolves the URL, no selector is added.
        assertNull(app.keepOutOfThisApp(Intent(view)).selector)
        resolvedBy(app.packageName)
        val kept = app.keepOutOfThisApp(Intent(view))
        assertTrue(kept.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("https://", kept.selector?.dataString)
        assertTrue(kept.selector!!.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(url, kept.dataString)
        // An intent whose URL this app is not registered for gets no selector.
        assertNull(app.keepOutOfThisApp(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.c"))).selector)
    }
}
