package com.soltefen.plugins.geolocation

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.meltetro.mobile.utils.WebEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GeolocationFunctionsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val app = shadowOf(activity.application)
    private val lm = shadowOf(activity.getSystemService(LocationManager::class.java))
    private val events = WebEvents()

    private fun fix(provider: String, ageMs: Long) = Location(provider).apply {
        latitude = 40.4; longitude = -3.7; accuracy = 12f; time = System.currentTimeMillis() - ageMs
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000
    }

    private fun position(): org.json.JSONObject {
        GeolocationFunctions.GetCurrentPosition(activity).execute(mapOf("id" to "p", "fineAccuracy" to true))
        ShadowLooper.idleMainLooper()
        return events.sent.last().second
    }

    @After
    fun noPlayServices() {
        GoogleApiAvailability.present = false
        FusedLocationProviderClient.lastLocation = null
    }

    @Test
    fun checkPermissionsReportsEachGrantWithoutPrompting() {
        app.grantPermissions(ACCESS_COARSE_LOCATION)
        app.denyPermissions(ACCESS_FINE_LOCATION)
        GeolocationFunctions.CheckPermissions(activity).execute(mapOf("id" to "c"))
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        val (name, status) = events.sent.single()
        assertEquals(GeolocationFunctions.STATUS_EVENT, name)
        assertEquals("granted", status.getString("location"))
        assertEquals("granted", status.getString("coarseLocation"))
        assertEquals("denied", status.getString("fineLocation"))
    }

    @Test
    fun requestPermissionsPromptsOnceForQueuedCallsAndReportsDenial() {
        app.denyPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        GeolocationFunctions.RequestPermissions(activity).execute(mapOf("id" to "1"))
        GeolocationFunctions.RequestPermissions(activity).execute(mapOf("id" to "2"))
        ShadowLooper.idleMainLooper()
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(0, events.sent.size)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PERMISSION_DENIED })
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("1", "2"), events.sent.map { it.second.getString("id") })
        events.sent.forEach {
            assertEquals(GeolocationFunctions.REQUEST_EVENT, it.first)
            assertEquals("permission_denied", it.second.getString("error"))
        }
    }

    @Test
    fun getCurrentPositionSendsRecentOrFreshFix() {
        app.grantPermissions(ACCESS_FINE_LOCATION)
        val cached = fix(LocationManager.GPS_PROVIDER, 20_000)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, cached)
        val recent = position()
        assertEquals(GeolocationFunctions.LOCATION_EVENT, events.sent.last().first)
        assertEquals(40.4, recent.getDouble("latitude"), 0.0)
        assertEquals(-3.7, recent.getDouble("longitude"), 0.0)
        assertEquals(12.0, recent.getDouble("accuracy"), 0.0)
        assertEquals(LocationManager.GPS_PROVIDER, recent.getString("provider"))
        assertEquals(cached.time, recent.getLong("timestamp"))

        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40_000))
        position()
        assertEquals(1, events.sent.size)   // waits for a fresh fix
        val fresh = fix(LocationManager.GPS_PROVIDER, 0)
        lm.simulateLocation(fresh)
        ShadowLooper.idleMainLooper()
        assertEquals(fresh.time, events.sent.last().second.getLong("timestamp"))
    }

    @Test
    fun getCurrentPositionReportsTimeoutUnavailableAndDisabled() {
        app.grantPermissions(ACCESS_FINE_LOCATION)
        GeolocationFunctions.GetCurrentPosition(activity).execute(emptyMap<String, Any>())
        ShadowLooper.idleMainLooper()
        assertEquals(0, events.sent.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("timeout", events.sent.last().second.getString("error"))

        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertEquals("unavailable", position().getString("error"))

        lm.setLocationEnabled(false)
        assertEquals("location_disabled", position().getString("error"))
    }

    @Test
    fun getCurrentPositionUsesFusedProviderWhenPlayServicesArePresent() {
        app.grantPermissions(ACCESS_FINE_LOCATION)
        GoogleApiAvailability.present = true
        FusedLocationProviderClient.lastLocation = fix("fused", 1_000)
        val fused = position()
        assertEquals("fused", fused.getString("provider"))
        assertEquals(40.4, fused.getDouble("latitude"), 0.0)
        assertFalse(fused.has("error"))
    }
}
