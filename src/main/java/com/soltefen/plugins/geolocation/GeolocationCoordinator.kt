/*
 * A view-less fragment, installed once per activity, answers bridge calls about location
 * permission and one-shot position lookups, and reports every outcome as an event whose JSON
 * payload carries the caller's optional id. Calls that need a permission the app lacks are queued
 * as Pending entries. A single permission dialog serves all queued calls, and its result callback
 * replays them. A position lookup first tries the fused provider when Google Play Services is
 * available. If that is missing or fails, it uses LocationManager with its own timeout. Results
 * are dropped when the fragment is no longer attached to an activity.
 */
package com.soltefen.plugins.geolocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import okio.Okio
import org.json.JSONObject

class GeolocationCoordinator : Fragment() {

    companion object {
        const val TAG = "GeolocationCoordinator"
        private const val FRAGMENT_TAG = "SoltefenGeolocationCoordinator"

        /**
         * Used both as the fused request duration and as the delay of the LocationManager fallback
         * timer.
         */
        private const val TIMEOUT_MS = 30_000L
        // Accept a cached fix of at most this age as "the current position".
        private const val MAX_AGE_MS = 30_000L

        /**
         * Installs the coordinator on [activity] if not already present and
         * returns the existing or new instance.
         */
        fun install(activity: FragmentActivity): GeolocationCoordinator {
            val fragmentManager = activity.supportFragmentManager
            val existing = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
            // Reusing the tagged instance keeps one fragment, and therefore one permission
            // launcher and one queue, per activity.
            if (existing is GeolocationCoordinator) {
                return existing
            }
            val coordinator = GeolocationCoordinator()
            // commitNow adds the fragment synchronously, so the caller gets an instance the
            // fragment manager already holds rather than one still waiting in a pending
            // transaction.
            fragmentManager.beginTransaction()
                .add(coordinator, FRAGMENT_TAG)
                .commitNow()
            return coordinator
        }
    }

    /** A request that arrived while the permission dialog was (or will be) up. */
    data class Pending(
        val kind: String,      // "locate" or "request"
        val id: String?,
        val event: String,
        val fine: Boolean = false
    )

    /**
     * Assigned in onCreate; launching before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private val waiting = ArrayList<Pending>()
    /**
     * True while a dialog launched by this fragment is open; calls arriving meanwhile only join
     * waiting instead of opening another dialog.
     */
    private var prompting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replays the queued requests once the permission dialog closes.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // prompting is reset and the queue is snapshotted and cleared before replay, so any
            // call made during replay starts a fresh queue and may open a new dialog.
            prompting = false
            val queued = waiting.toList()
            waiting.clear()
            for (pending in queued) {
                when (pending.kind) {
                    "locate" -> if (hasPermission()) {
                        locate(pending.id, pending.event, pending.fine)
                    } else {
                        dispatchFailure(pending.id, pending.event, "permission_denied")
                    }
                    "request" -> dispatchStatus(pending.id, pending.event, errored = !hasPermission())
                }
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Bridge entry points                                               */
    /* ------------------------------------------------------------------ */

    fun checkPermissions(id: String?, event: String) {
        // Never prompts; always reports the current grant state without an error key.
        status(id, event, promptIfMissing = false)
    }

    fun requestPermissions(id: String?, event: String) {
        status(id, event, promptIfMissing = true)
    }

    fun getCurrentPosition(id: String?, event: String, fine: Boolean) {
        if (hasPermission()) {
            locate(id, event, fine)
            return
        }
        // Android cannot determine a location without permission, so ask first.
        waiting.add(Pending("locate", id, event, fine))
        if (!prompting) {
            prompting = true
            permissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Permissions                                                       */
    /* ------------------------------------------------------------------ */

    private fun hasPermission(): Boolean {
        // Either permission counts, so coarse-only apps are treated as allowed to locate.
        return granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun granted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun status(id: String?, event: String, promptIfMissing: Boolean) {
        // A check always answers at once, and a request answers at once when permission is already
        // held; only a request without permission is queued for the dialog.
        if (!promptIfMissing || hasPermission()) {
            dispatchStatus(id, event, errored = false)
            return
        }

        waiting.add(Pending("request", id, event))
        if (!prompting) {
            prompting = true
            permissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Location                                                          */
    /* ------------------------------------------------------------------ */

    @SuppressLint("MissingPermission")
    private fun locate(id: String?, event: String, fine: Boolean) {
        val appContext = requireContext().applicationContext
        val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // If the device's location setting is off, the lookup fails at once without trying any
        // provider.
        if (!locationManager.isLocationEnabled) {
            dispatchFailure(id, event, "location_disabled")
            return
        }

        // High accuracy needs both the caller's fine flag and a granted fine permission; fine=true
        // with only coarse granted falls back to balanced accuracy.
        val priority = if (fine && granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Priority.PRIORITY_HIGH_ACCURACY
        } else {
            Priority.PRIORITY_BALANCED_POWER_ACCURACY
        }

        val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)
        if (available == ConnectionResult.SUCCESS) {
            // The fused client may return a cached fix up to MAX_AGE_MS old, otherwise it waits up
            // to TIMEOUT_MS for a new one.
            val request = CurrentLocationRequest.Builder()
                .setPriority(priority)
                .setDurationMillis(TIMEOUT_MS)
                .setMaxUpdateAgeMillis(MAX_AGE_MS)
                .build()

            LocationServices.getFusedLocationProviderClient(appContext)
                .getCurrentLocation(request, CancellationTokenSource().token)
                .addOnSuccessListener { location ->
                    if (location != null) {
                        dispatchLocation(id, event, location)
                    } else {
                        dispatchFailure(id, event, "timeout")
                    }
                }
                .addOnFailureListener { e ->
                    Log.w(TAG, "Fused location failed, trying LocationManager: ${e.message}")
                    // The fine flag is derived from the chosen priority, so a downgrade to
                    // balanced accuracy carries into the fallback's provider choice.
                    locateWithManager(locationManager, id, event, fine = priority == Priority.PRIORITY_HIGH_ACCURACY)
                }
        } else {
            locateWithManager(locationManager, id, event, fine = priority == Priority.PRIORITY_HIGH_ACCURACY)
        }
    }

    /** Fallback used when Google Play Services is missing or fused lookup fails. */
    @SuppressLint("MissingPermission")
    private fun locateWithManager(
        locationManager: LocationManager,
        id: String?,
        event: String,
        fine: Boolean
    ) {
        // GPS is preferred only for fine requests; otherwise network comes first and GPS is the
        // last resort. For example, fine=false with network off and GPS on picks GPS.
        val provider = when {
            fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> null
        }

        if (provider == null) {
            dispatchFailure(id, event, "unavailable")
            return
        }

        // A recent cached fix is better than waiting for a new one.
        val lastKnown = locationManager.getLastKnownLocation(provider)
        // Compares wall-clock time with the fix's time: a fix 20 s old is dispatched immediately,
        // while one 40 s old triggers a fresh request.
        if (lastKnown != null && System.currentTimeMillis() - lastKnown.time <= MAX_AGE_MS) {
            dispatchLocation(id, event, lastKnown)
            return
        }

        // The timer and the location callback both run on the main thread, so settled is only
        // touched there; whichever of them runs first reports the result, and the other returns
        // early.
        val handler = Handler(Looper.getMainLooper())
        val signal = CancellationSignal()
        var settled = false
        val timeout = Runnable {
            if (settled) return@Runnable
            settled = true
            // Cancelling the signal stops the pending provider request once the timeout has
            // already reported failure.
            signal.cancel()
            dispatchFailure(id, event, "timeout")
        }
        handler.postDelayed(timeout, TIMEOUT_MS)

        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            signal,
            ContextCompat.getMainExecutor(requireContext())
        ) { location ->
            if (settled) return@getCurrentLocation
            settled = true
            // The timer is removed so it cannot fire after a result has been reported.
            handler.removeCallbacks(timeout)
            if (location != null) {
                dispatchLocation(id, event, location)
            } else {
                dispatchFailure(id, event, "timeout")
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Events                                                            */
    /* ------------------------------------------------------------------ */

    private fun dispatchStatus(id: String?, event: String, errored: Boolean) {
        val payload = JSONObject().apply {
            // The overall "location" value uses the same either-permission rule as hasPermission,
            // while the next two keys report each permission separately.
            put("location", if (hasPermission()) "granted" else "denied")
            put("coarseLocation", if (granted(Manifest.permission.ACCESS_COARSE_LOCATION)) "granted" else "denied")
            put("fineLocation", if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) "granted" else "denied")
            if (errored) {
                // The error key is added only for a prompted request that ended with neither
                // permission granted.
                put("error", "permission_denied")
            }
            if (id != null) {
                put("id", id)
            }
        }
        dispatch(event, payload)
    }

    private fun dispatchLocation(id: String?, event: String, location: Location) {
        val payload = JSONObject().apply {
            put("success", true)
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            // Accuracy is omitted rather than sent as zero when the fix carries none.
            if (location.hasAccuracy()) {
                put("accuracy", location.accuracy.toDouble())
            }
            put("timestamp", location.time)
            // A fix without a provider name is labelled "fused".
            put("provider", location.provider ?: "fused")
            if (id != null) {
                put("id", id)
            }
        }
        dispatch(event, payload)
    }

    private fun dispatchFailure(id: String?, event: String, error: String) {
        val payload = JSONObject().apply {
            put("success", false)
            put("error", error)
            if (id != null) {
                put("id", id)
            }
        }
        dispatch(event, payload)
    }

    private fun dispatch(event: String, payload: JSONObject) {
        // activity is null once the fragment is detached, and the event is then logged and
        // discarded rather than delivered.
        val activity = activity
        if (activity == null) {
            Log.e(TAG, "Not attached; dropping $event")
            return
        }
        // The payload is sent as a serialised JSON string together with the caller's event name.
        Okio.dispatchEvent(activity, event, payload.toString())
    }
}
