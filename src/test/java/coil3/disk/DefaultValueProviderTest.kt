/*
 * Tests DefaultValueProvider, whose invoke returns a different value for each classId. These
 * include a disk cache sized from the volume, Coil defaults, a network client, a fetcher list, a
 * perf-timing flag read from a system property, and cases that send events through
 * NativeElementBridge.
 */
package coil3.disk

import coil3.compose.AsyncImageModelEqualityDelegate
import coil3.compose.AsyncImagePreviewHandler
import coil3.network.CacheStrategy
import coil3.network.okhttp.internal.CallFactoryNetworkClient
import coil3.network.okhttp.internal.OkHttpNetworkFetcherServiceLoaderTarget
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class DefaultValueProviderTest {
    /**
     * Each call builds a fresh provider for the id and invokes it at once.
     */
    private fun run(classId: Int) = DefaultValueProvider(classId)()

    @Test
    fun diskCacheIsTwoPercentOfTheVolumeWithinBounds() {
        val dir = File(System.getProperty("java.io.tmpdir"), "coil3_disk_cache")
        ShadowStatFs.registerStats(dir, 262144, 0, 0) // 1 GiB in 4 KiB blocks
        val cache = run(0) as RealDiskCache
        assertEquals(dir, cache.directory.toFile())
        // 2% of 1 GiB: 1073741824 × 0.02 = 21474836.48, truncated to 21474836 bytes.
        assertEquals(21474836L, cache.maxSize)
        ShadowStatFs.registerStats(dir, 16777216, 0, 0) // 64 GiB
        // 2% of 64 GiB is about 1.28 GiB, so the size is capped at 250 MiB.
        assertEquals(250L * 1024 * 1024, (run(0) as RealDiskCache).maxSize)
        ShadowStatFs.registerStats(dir, 25600, 0, 0) // 100 MiB
        // 2% of 100 MiB is 2 MiB, which is below the floor, so 10 MiB is used.
        assertEquals(10L * 1024 * 1024, (run(0) as RealDiskCache).maxSize)
    }

    @Test
    fun coilDefaultsAndPerfTimingProperty() {
        assertSame(AsyncImageModelEqualityDelegate.Default, run(9))
        assertSame(AsyncImagePreviewHandler.Default, run(10))
        assertSame(CacheStrategy.DEFAULT, run(11))
        assertTrue(run(12) is CallFactoryNetworkClient)
        assertEquals(listOf(OkHttpNetworkFetcherServiceLoaderTarget::class.java), (run(13) as List<*>).map { it!!.javaClass })
        assertEquals(emptyList<Any>(), run(14))
        // With the property unset the flag reads false; the value "1" turns it on.
        assertEquals(false, run(99))
        ShadowSystemProperties.override("debug.meltetro.perf_timing", "1")
        assertEquals(true, run(99))
    }

    @Test
    fun shakeAndBackCasesSendEventsToPhp() {
        val answers = LinkedBlockingQueue<String>()
        // Answers are queued by the handler, so the test can wait for work that finishes on other
        // threads.
        NativeElementBridge.responseHandler = { answers.add(it) }
        run(15)
        run(25)
        run(26)
        // Waits up to 10 seconds for each answer, and !! fails the test if one never comes;
        // answers arrive in call order.
        val got = List(3) { answers.poll(10, TimeUnit.SECONDS)!! }
        assertTrue(got[0], got[0].contains("ShakeDetected"))
        assertTrue(got[1], got[1].contains("\"text\":\"systemBack\""))
        assertTrue(got[2], got[2].contains("\"text\":\"systemBack\""))
    }
}
