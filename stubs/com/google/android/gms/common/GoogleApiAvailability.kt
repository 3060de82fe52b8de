// Stand-in for Google Play services' availability check: the services are missing unless a test marks them present.
package com.google.android.gms.common

import android.content.Context

object ConnectionResult {
    const val SUCCESS = 0
    const val SERVICE_MISSING = 1
}

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context): Int =
        if (present) ConnectionResult.SUCCESS else ConnectionResult.SERVICE_MISSING

    companion object {
        /** Whether the device has Play services; this machine has none. */
        @JvmStatic var present = false
        private val instance = GoogleApiAvailability()
        @JvmStatic fun getInstance() = instance
    }
}
