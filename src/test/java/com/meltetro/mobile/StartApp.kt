package com.meltetro.mobile

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.Composition
import com.meltetro.mobile.ui.MainActivity
import com.meltetro.mobile.ui.nativerender.NativeUIBridge
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README): launches MainActivity under Robolectric and prints the screen, after
 * start and after each action: `open:/path` (the page navigates there), `tap:Label`, `type:Label=text`.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("meltetro.start.args", (args.toList() + System.getProperty("app", "").split(" ")).filter { it.isNotBlank() }.joinToString("\n"))
        val result = JUnitCore.runClasses(StartAppRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartAppRun {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val web = activity.webRenderer!!
        var page = web.servePage()
        settle()
        println(screen(activity, page))
        for (action in System.getProperty("meltetro.start.args", "").split("\n").filter { it.isNotEmpty() }) {
            println("> $action")
            val (verb, arg) = action.split(":", limit = 2) + ""
            val node = Composition.of(activity).find(arg.substringBefore('='))
            when (verb) {
                "open" -> {
                    web.loadUrl(Uri.parse(shadowOf(web).lastLoadedUrl).let { "${it.scheme}://${it.encodedAuthority}$arg" })
                    page = web.servePage()
                }
                "tap" -> node?.click() ?: println("no '$arg' on screen")
                "type" -> node?.input(arg.substringAfter('=')) ?: println("no '${arg.substringBefore('=')}' on screen")
                else -> println("unknown action (open:/path, tap:Label, type:Label=text)")
            }
            settle(40)
            println(screen(activity, page))
        }
    }
}

/** Lets posted work, frames, delays (the looper's clock keeps pace) and the PHP runs finish. */
fun settle(rounds: Int = 10) = repeat(rounds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    Thread.sleep(20)
}

/** Does the WebView engine's part: serves the last loaded URL through the page's WebViewClient, between its page callbacks. */
fun WebView.servePage(): String? {
    val url = Uri.parse(shadowOf(this).lastLoadedUrl ?: return null)
    val client = shadowOf(this).webViewClient
    client.onPageStarted(this, url.toString(), null)
    val request = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    return client.shouldInterceptRequest(this, request)?.data?.readBytes()?.toString(Charsets.UTF_8)
        .also { client.onPageFinished(this, url.toString()) }
}

/** What the screen shows: the WebView's page in web mode, then the recorded Compose tree. */
fun screen(activity: MainActivity, page: String?): String =
    (if (NativeUIBridge.isActive.value) "" else "web ${shadowOf(activity.webRenderer).lastLoadedUrl}: $page\n") +
        Composition.of(activity).dump()
