// Stand-in for Play services' fused location provider: answers from the fix a test hands it (no device service here).
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

class CurrentLocationRequest private constructor(val priority: Int, val durationMillis: Long, val maxUpdateAgeMillis: Long) {
    class Builder {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var durationMillis = Long.MAX_VALUE
        private var maxUpdateAgeMillis = 60_000L
        fun setPriority(priority: Int) = apply { this.priority = priority }
        fun setDurationMillis(millis: Long) = apply { durationMillis = millis }
        fun setMaxUpdateAgeMillis(millis: Long) = apply { maxUpdateAgeMillis = millis }
        fun build() = CurrentLocationRequest(priority, durationMillis, maxUpdateAgeMillis)
    }
}

class FusedLocationProviderClient internal constructor() {
    /** The last fix if it is young enough for [request]; with no new fix coming, null otherwise. */
    fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken): Task<Location?> {
        val fix = lastLocation?.takeIf { System.currentTimeMillis() - it.time <= request.maxUpdateAgeMillis }
        return Task<Location?>().apply { setResult(fix?.let(::Location)) }
    }

    companion object {
        /** The fused provider's latest fix, handed in by a test that marks the services present. */
        @JvmStatic var lastLocation: Location? = null
    }
}

object LocationServices {
    @JvmStatic fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient()
}
