/*
 * Builds a default value or performs a side effect, with the integer classId picking which of many
 * unrelated providers runs on each invoke. Case 0 creates a Coil disk cache in the system temp
 * directory, sized from the volume holding it. Other cases return Compose, Coil and OkHttp
 * defaults, fixed constants or null, or throw when a composition local is missing. Some cases send
 * events through NativeElementBridge. Any classId outside 0 to 26 instead reads a debug system
 * property.
 */
package coil3.disk

import android.os.StatFs
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.retain.ForgetfulRetainedValuesStore
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import coil3.compose.AsyncImageModelEqualityDelegate
import coil3.compose.AsyncImagePreviewHandler
import coil3.network.CacheStrategy
import coil3.network.okhttp.internal.CallFactoryNetworkClient
import coil3.network.okhttp.internal.OkHttpNetworkFetcherServiceLoaderTarget
import coil3.util.DecoderServiceLoaderTarget
import coil3.util.toImmutableList
import com.meltetro.mobile.ui.nativerender.NativeElementBridge
import okhttp3.OkHttpClient
import okio.FileSystem
import okio.Path
import java.io.File
import java.util.ServiceConfigurationError

/**
 * The value passed to the constructor is fixed, so every invoke on one instance takes the same
 * branch; side-effect branches return Unit so the result type stays Any?.
 */
public class DefaultValueProvider(val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                val fileSystem: FileSystem = FileSystem.SYSTEM
                // This path is both the directory that StatFs measures and the directory handed to
                // RealDiskCache.
                val directory: Path = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache")
                // The 10 MiB default is kept whenever any sizing step below throws, for example if
                // StatFs cannot read the path.
                var maxSizeBytes: Long = 10485760
                try {
                    val file: File = directory.toFile()
                    // mkdir makes sure the directory exists before StatFs reads it; its boolean
                    // result is ignored, so an existing directory is fine.
                    file.mkdir()
                    val statFs: StatFs = StatFs(file.getAbsolutePath())
                    val blockCount: Long = statFs.getBlockCountLong()
                    // Volume bytes are block size times block count. On a 64 GiB volume, 2% is
                    // about 1.28 GiB, which is clamped down to 250 MiB. On a 256 MiB volume, 2% is
                    // about 5.1 MiB, which is raised to 10 MiB.
                    val volumeSize: Long = statFs.getBlockSizeLong() * blockCount
                    // 2% of the volume, kept between 10 MiB and 250 MiB
                    maxSizeBytes = (0.02 * volumeSize).toLong().coerceIn(10485760L, 250L * 1024 * 1024)
                } catch (e: Exception) {
                    // Ignore
                }
                return RealDiskCache(maxSizeBytes, fileSystem, directory)
            }
            1 -> {
                composeRuntimeError("Unexpected call to default provider")
            }
            2 -> {
                return ForgetfulRetainedValuesStore
            }
            3 -> {
                return SaveableStateHolderImpl(LinkedHashMap())
            }
            4 -> {
                return null
            }
            5 -> {
                return null
            }
            6 -> {
                return null
            }
            7 -> {
                // Cases 7 and 8 throw instead of returning a fallback, so a missing owner fails
                // loudly.
                throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            }
            8 -> {
                throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            }
            9 -> {
                return AsyncImageModelEqualityDelegate.Default
            }
            10 -> {
                return AsyncImagePreviewHandler.Default
            }
            11 -> {
                return CacheStrategy.DEFAULT
            }
            12 -> {
                return CallFactoryNetworkClient(OkHttpClient())
            }
            13 -> {
                val iterator: Iterator<OkHttpNetworkFetcherServiceLoaderTarget>
                try {
                    // Any throwable raised while building the target is rethrown as
                    // ServiceConfigurationError, with the original as its cause.
                    iterator = listOf(OkHttpNetworkFetcherServiceLoaderTarget()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                // The returned list holds exactly one fetcher target; case 14 builds an empty
                // decoder list the same way.
                return iterator.asSequence().toList().toImmutableList()
            }
            14 -> {
                val iterator: Iterator<DecoderServiceLoaderTarget>
                try {
                    iterator = emptyList<DecoderServiceLoaderTarget>().iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                return iterator.asSequence().toList().toImmutableList()
            }
            15 -> {
                // The payload is an empty JSON object.
                NativeElementBridge.sendNativeEvent("Native\\Mobile\\Events\\Motion\\ShakeDetected", "{}")
                return Unit
            }
            16 -> {
                return true
            }
            17 -> {
                return false
            }
            18 -> {
                return 0.0f
            }
            19 -> {
                return null
            }
            20 -> {
                return 390.0f
            }
            21 -> {
                return 844.0f
            }
            22 -> {
                return false
            }
            23 -> {
                return NativeElementBridge.defaultValue()
            }
            24 -> {
                return null
            }
            25 -> {
                // Cases 25 and 26 behave identically.
                NativeElementBridge.sendSystemBackEvent()
                return Unit
            }
            26 -> {
                NativeElementBridge.sendSystemBackEvent()
                return Unit
            }
            else -> {
                // Perf timing is on when the system property is set to "1"
                var enabled = false
                try {
                    // android.os.SystemProperties is reached by reflection. Any failure, such as a
                    // missing class or method, leaves enabled false. The comparison holds only
                    // when the returned value is the string "1".
                    enabled = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java)
                        .invoke(null, "debug.meltetro.perf_timing") == "1"
                } catch (e: Throwable) {
                }
                return enabled
            }
        }
    }
}
