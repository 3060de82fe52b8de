/*
 * Acts as a placeholder task around a Custom Tab. The first resume launches the browser, and the
 * resume after the user returns ends the flow. The tabOpened flag survives recreation through the
 * saved state.
 */
package com.meltetro.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens the auth URL in a Custom Tab on the first resume; on a later
 * resume it ends the flow through [AuthTab.closed].
 */
class AuthTabActivity : Activity() {
    companion object {
        const val EXTRA_URL = "com.meltetro.browser.AUTH_URL"
        private const val STATE_TAB_OPENED = "tab_opened"
    }

    private var tabOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore across recreation so the tab isn't opened twice.
        tabOpened = savedInstanceState?.getBoolean(STATE_TAB_OPENED) ?: false
    }

    override fun onResume() {
        super.onResume()
        if (tabOpened) {
            AuthTab.closed(this)
            return
        }
        // This is set before launching, so the resume after the Custom Tab is dismissed takes the
        // closing branch instead of opening the tab again.
        tabOpened = true

        try {
            val url = Uri.parse(intent.getStringExtra(EXTRA_URL))
            val tab = CustomTabsIntent.Builder().build()
            // The URL is set as intent data so keepOutOfThisApp can read its scheme and check
            // which apps resolve it.
            tab.intent.data = url
            keepOutOfThisApp(tab.intent)   // don't let this app handle the URL itself
            tab.launchUrl(this, url)
        } catch (e: ActivityNotFoundException) {
            Log.e("Browser.OpenAuth", "No browser to open the auth URL", e)
            AuthTab.closed(this)   // no browser available
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_TAB_OPENED, tabOpened)
    }
}
