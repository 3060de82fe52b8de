/*
 * Keeps an http or https view intent from resolving to this app by steering it to a browser; other
 * schemes pass through unchanged.
 */
package com.meltetro.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

fun Context.keepOutOfThisApp(intent: Intent): Intent {
    val scheme = intent.data?.scheme?.lowercase()
    if (scheme != "http" && scheme != "https") return intent

    // Does this app itself resolve this URL?
    val resolves = packageManager
        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        .any { it.activityInfo.packageName == packageName }

    if (resolves) {
        // Point the intent at a generic browser through a selector.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // The selector is resolved in place of the intent, so a browsable VIEW of the bare scheme
        // picks a browser, and the real URL stays in the data.
        intent.selector = Intent("android.intent.action.VIEW", Uri.parse("$scheme://"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
    }

    return intent
}
