/*
 * Exercises the Geolocation bridge functions under Robolectric. Each call goes through
 * BridgeFunctionRegistry and must return "{}" at once; its outcome arrives later as a page event
 * captured by WebEvents. Fixes are fed through the shadow LocationManager, or, for the fused path,
 * through the static fields of GoogleApiAvailability and FusedLocationProviderClient. Those
 * statics outlive a test instance, so noPlayServices resets them after every test. The main looper
 * must be idled after each call before events.sent is read.
 */
package com.soltefen.plugins.geolocation

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.Location
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.meltetro.mobile.bridge.BridgeFunctionRegistry
import com.meltetro.mobile.ui.MainActivity
import com.meltetro.mobile.utils.WebEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GeolocationFunctionsTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh activity and a fresh
     * WebEvents, whose constructor swaps in its own evaluator.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app = shadowOf(activity.application)
    private val lm = shadowOf(activity.getSystemService(android.location.LocationManager::class.java))
    private val events = WebEvents()

    /**
     * Builds a fix ageMs old by both clocks. Wall time and elapsedRealtimeNanos move back by the
     * same amount; for example, 20_000 subtracts 20 000 ms and 20 000 000 000 ns.
     */
    private fun fix(provider: String, ageMs: Long) = Location(provider).apply {
        latitude = 40.4; longitude = -3.7; accuracy = 12f; time = System.currentTimeMillis() - ageMs
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000
    }

    private fun call(name: String, json: String) = assertEquals("{}", BridgeFunctionRegistry.call("Geolocation.$name", json))

    /**
     * Requests a fine-accuracy position and reads the newest event: its error string, or latitude,
     * longitude, accuracy, provider and timestamp joined with ", ". It gives null when no event
     * has been sent yet. Because events.sent only grows, a call that sends nothing returns the
     * previous event's result.
     */
    private fun locate(): String? {
        call("GetCurrentPosition", """{"fineAccuracy":true}""")
        idleMainLooper()
        return events.sent.lastOrNull()?.second?.run {
            if (has("error")) getString("error") else listOf("latitude", "longitude", "accuracy", "provider", "timestamp").joinToString { get(it).toString() }
        }
    }

    @After
    fun noPlayServices() {
        GoogleApiAvailability.present = false
        FusedLocationProviderClient.lastLocation = null
    }

    @Test
    fun checkPermissionsReportsEachGrantWithoutPrompting() {
        app.grantPermissions(ACCESS_COARSE_LOCATION)
        call("CheckPermissions", """{"id":"c"}""")
        idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(GeolocationFunctions.STATUS_EVENT to """{"location":"granted","coarseLocation":"granted","fineLocation":"denied","id":"c"}""",
            events.sent.single().let { it.first to it.second.toString() })
    }

    @Test
    fun requestPermissionsPromptsOnceForQueuedCallsAndReportsDenial() {
        // Both calls run before the looper does, so the checks below show one permission prompt
        // serving both ids. Denying it answers each id, in call order, with permission_denied.
        call("RequestPermissions", """{"id":"1"}""")
        call("RequestPermissions", """{"id":"2"}""")
        idleMainLooper()
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PERMISSION_DENIED })
        idleMainLooper()
        assertEquals(listOf("1", "2"), events.sent.map { it.second.getString("id") })
        events.sent.forEach { assertEquals(GeolocationFunctions.REQUEST_EVENT to "permission_denied", it.first to it.second.getString("error")) }
    }

    @Test
    fun getCurrentPositionSendsRecentFixOrAsksForAFreshOne() {
        app.grantPermissions(ACCESS_FINE_LOCATION)
        val recent = fix(GPS_PROVIDER, 20_000)
        lm.setLastKnownLocation(GPS_PROVIDER, recent)
        assertEquals("40.4, -3.7, 12, gps, ${recent.time}", locate())
        assertEquals(GeolocationFunctions.LOCATION_EVENT, events.sent.single().first)

        // A 40 s old fix produces no event, unlike the 20 s one above. The position then comes
        // from the fix simulated next, matched by its timestamp.
        lm.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 40_000))
        locate()
        assertEquals(1, events.sent.size)
        val fresh = fix(GPS_PROVIDER, 0)
        lm.simulateLocation(fresh)
        idleMainLooper()
        assertEquals(fresh.time, events.sent.last().second.getLong("timestamp"))
    }

    @Test
    fun getCurrentPositionReportsTimeoutUnavailableAndDisabled() {
        app.grantPermissions(ACCESS_FINE_LOCATION)
        assertNull(locate())
        // With nothing known or simulated, the call sends nothing until 30 s of looper time pass.
        // After that, exactly one timeout error has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("timeout", events.sent.single().second.getString("error"))
        lm.setProviderEnabled(GPS_PROVIDER, false)
        lm.setProviderEnabled(NETWORK_PROVIDER, false)
        assertEquals("unavailable", locate())
        lm.setLocationEnabled(false)
        assertEquals("location_disabled", locate())
    }

    @Test
    fun getCurrentPositionUsesFusedProviderWhenPlayServicesArePresent() {
        app.grantPermissions(ACCESS_FINE_LOCATION)
        GoogleApiAvailability.present = true
        val fused = fix("fused", 1_000)
        FusedLocationProviderClient.lastLocation = fused
        assertEquals("40.4, -3.7, 12, fused, ${fused.time}", locate())
    }
}
