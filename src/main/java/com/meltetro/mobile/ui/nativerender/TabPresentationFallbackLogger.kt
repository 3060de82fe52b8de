/*
 * Logs one warning when a custom tab presenter was requested but resolved to null, choosing the
 * stated cause by whether a presentation configuration exists.
 */
package com.meltetro.mobile.ui.nativerender

import android.util.Log

// Warns when the tabs root asked for a custom presenter that could not be resolved, so the
// system tab bar is shown instead.
internal fun logTabPresentationFallback(
    requestsCustomPresentation: Boolean,
    customPresenter: Any?,
    presentationConfiguration: NativeTabPresentationConfiguration?,
    presentationIdentifier: String,
) {
    if (requestsCustomPresentation && customPresenter == null) {
        // A null configuration is reported as invalid; a configuration that exists but has no
        // presenter is reported as not registered.
        val reason = if (presentationConfiguration == null) "invalid configuration" else "not registered"
        Log.w("MelteTro", "Tab presenter '$presentationIdentifier' $reason; using the system tab bar.")
    }
}
