/*
 * Builds the single activity screen, which shows either a WebView renderer or the native UI tree,
 * with a splash image over both until native content first appears. onCreate creates the
 * WebRenderer and then sets MainScreen as the Compose content. MainScreen reads the Compose state
 * flags isActive and isReloading on NativeUIBridge to choose between the two views and to show a
 * reload indicator. When native mode turns on, a frame-delayed effect calls onFirstContent, which
 * clears isSplashOverlayActive and fades the splash out. RadarSplashAnimado is a separate animated
 * splash driven by three Animatable values.
 */
package com.meltetro.mobile.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.meltetro.mobile.network.WebRenderer
import com.meltetro.mobile.ui.nativerender.NativeUIBridge
import com.meltetro.mobile.ui.nativerender.NativeUIContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the renderer and the splash flag as activity fields, so Compose recompositions reuse them
 * instead of creating new ones.
 */
class MainActivity : FragmentActivity() {

    /**
     * Set once in onCreate, before setContent, so MainScreen always finds it non-null on its first
     * composition.
     */
    var webRenderer: WebRenderer? = null
        private set

    /**
     * Whether the splash overlay is shown. Cleared by [onFirstContent].
     */
    var isSplashOverlayActive by mutableStateOf(true)
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create WebRenderer instance
        webRenderer = WebRenderer(this)

        // MainScreen is a member function, so it reads webRenderer and isSplashOverlayActive
        // straight from this activity.
        setContent {
            MyAppTheme {
                MainScreen()
            }
        }
    }

    /**
     * Called once the native UI tree is on screen; hides the splash.
     */
    fun onFirstContent(uuid: String?) {
        // Only a millisecond difference for the log line; it does not affect what is shown.
        val elapsed = System.currentTimeMillis() - MelteTroApp.launchStartTime
        Log.d("Android", "[MainActivity] Got <native-tree> event after ${elapsed}ms: uuid=$uuid")

        // Nothing in this class sets the flag back to true, so once the splash fades out it does
        // not return for the life of this activity.
        isSplashOverlayActive = false
    }

    /**
     * JavaScript bridge kept for pages that still call the old drawer API.
     */
    class AndroidBridge {
        @JavascriptInterface
        fun openDrawer() {
            // Only logs a warning and changes nothing on screen, so pages that call it still run
            // without failing.
            Log.w("AndroidBridge", "openDrawer() is no longer supported \u2014 the WebView-mode side drawer was removed")
        }
    }

    /**
     * Main Compose screen with WebView or native UI and loading overlay
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun MainScreen() {
        Box(modifier = Modifier.fillMaxSize()) {
            Scaffold { paddingValues ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // Reading .value here subscribes this scope, so switching modes recomposes and
                    // swaps the WebView for the native canvas.
                    val isActive = NativeUIBridge.isActive
                    val renderer = webRenderer
                    // When native mode is active the WebView leaves composition, but the field
                    // still holds the same instance, so leaving native mode shows it again.
                    if (renderer != null && !isActive.value) {
                        // The factory returns the existing renderer rather than building a new
                        // view, and the empty update block means state changes never push anything
                        // into it.
                        AndroidView(
                            factory = { renderer },
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(paddingValues)
                                .consumeWindowInsets(paddingValues),
                            update = { }
                        )
                    }

                    // Native UI canvas, drawn instead of the WebView while native mode is active
                    if (isActive.value) {
                        // The background fill keeps anything drawn under the native tree out of
                        // sight.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background)
                        ) {
                            NativeUIContent()
                        }

                        // Wait two frames so the native tree is drawn before the splash is hidden
                        LaunchedEffect(Unit) {
                            // Each withFrameNanos suspends until the next frame. After two frames
                            // the native tree has been composed and drawn before the splash starts
                            // to fade.
                            withFrameNanos { }
                            withFrameNanos { }
                            // The effect is keyed on Unit but sits inside the if, so it runs again
                            // each time native mode turns on. The repeat call sets an already
                            // false flag.
                            onFirstContent("native-tree")
                        }
                    }

                    // Loading indicator shown while the page reloads
                    AnimatedVisibility(
                        visible = NativeUIBridge.isReloading.value,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .statusBarsPadding()
                            .padding(top = 8.dp),
                        enter = slideInVertically(
                            animationSpec = spring(
                                stiffness = Spring.StiffnessMediumLow,
                                visibilityThreshold = IntOffset.VisibilityThreshold
                            ),
                            initialOffsetY = { fullHeight -> -fullHeight }
                        ) + fadeIn(),
                        exit = slideOutVertically(
                            animationSpec = spring(
                                stiffness = Spring.StiffnessMediumLow,
                                visibilityThreshold = IntOffset.VisibilityThreshold
                            ),
                            targetOffsetY = { fullHeight -> -fullHeight }
                        ) + fadeOut()
                    ) {
                        // Placed after the content in the Box, it draws on top at the top centre,
                        // below the status bar. It slides in from its own height above, so it
                        // starts fully off its slot.
                        MainScreenLoadingIndicator()
                    }
                }
            }

            // Declared after the Scaffold in the outer Box, so the splash covers both the WebView
            // and native content until the flag clears.
            AnimatedVisibility(
                visible = isSplashOverlayActive,
                exit = fadeOut()
            ) {
                SplashScreen()
            }
        }
    }

    /**
     * SplashScreen Composable - Displays the app's splash screen image.
     */
    @Composable
    fun SplashScreen() {
        val splashResourceId = remember {
            // getIdentifier returns 0 when no drawable of that name exists. Decoding then fails,
            // the catch below returns null, and nothing is drawn.
            resources.getIdentifier("native_splash", "drawable", packageName)
        }

        // Decode the splash image off the main thread
        val imageBitmap by produceState<ImageBitmap?>(initialValue = null, splashResourceId) {
            // Decoding runs on the IO dispatcher so a large image does not block the first frame.
            // Until it finishes, value stays null and the splash area is blank.
            value = withContext(Dispatchers.IO) {
                try {
                    BitmapFactory.decodeResource(resources, splashResourceId)?.asImageBitmap()
                } catch (e: Throwable) {
                    Log.w("Splash", "Failed to decode splash: ${e.message}")
                    null
                }
            }
        }

        // Copied into a local so the smart cast to non-null works on a delegated property.
        val bitmap = imageBitmap
        if (bitmap != null) {
            // Crop fills the screen at the image's aspect ratio and trims whatever overflows.
            Image(
                bitmap = bitmap,
                contentDescription = "Splash Screen",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }

    /**
     * Animated radar splash: a sweep, the text typed out letter by letter and a fade-in.
     * With [sinMovimiento] set, everything is shown in its final state without animating.
     */
    @Composable
    fun RadarSplashAnimado(texto: String, sinMovimiento: Boolean) {
        // The three values start at their end states when animation is off, so the effects below
        // do nothing and the final frame shows at once.
        val letras = remember { Animatable(if (sinMovimiento) 13f else 0f) }
        val barrido = remember { Animatable(if (sinMovimiento) 1f else 0f) }
        val aparicion = remember { Animatable(if (sinMovimiento) 1f else 0f) }

        // The three effects run at the same time with staggered delays. For example, at 442 ms
        // letras is 292/585 of the way to 13, about 6.5, which shows 6 characters. The sweep
        // starts at 735 ms and reaches half, 180 degrees, at 2235 ms. The fade runs from 850 ms to
        // 1170 ms.
        LaunchedEffect(Unit) {
            if (!sinMovimiento) {
                letras.animateTo(
                    13f,
                    tween(durationMillis = 585, delayMillis = 150, easing = LinearEasing)
                )
            }
        }
        LaunchedEffect(Unit) {
            if (!sinMovimiento) {
                barrido.animateTo(
                    1f,
                    tween(durationMillis = 3000, delayMillis = 735, easing = LinearEasing)
                )
            }
        }
        LaunchedEffect(Unit) {
            if (!sinMovimiento) {
                aparicion.animateTo(
                    1f,
                    tween(durationMillis = 320, delayMillis = 850, easing = FastOutSlowInEasing)
                )
            }
        }

        val color = MaterialTheme.colorScheme.primary
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The sweep starts at -90 degrees, the top of the circle, and grows clockwise with
            // barrido, filled to the centre at 30% opacity.
            Canvas(modifier = Modifier.size(200.dp)) {
                drawArc(
                    color = color,
                    startAngle = -90f,
                    sweepAngle = 360f * barrido.value,
                    useCenter = true,
                    alpha = 0.3f
                )
            }
            // toInt truncates, so a character appears only once letras passes its whole number. At
            // most 13 characters are ever shown, and take gives the whole text when it is shorter.
            Text(
                text = texto.take(letras.value.toInt()),
                modifier = Modifier.alpha(aparicion.value)
            )
        }
    }
}
