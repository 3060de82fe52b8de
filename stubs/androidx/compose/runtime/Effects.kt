// Stand-in for Compose's effects: coroutines and disposables tied to a position and its keys.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Each effect is a remembered observer cached per call site and keys: it starts a coroutine in the
 * composition's scope, or runs its setup, when remembered, and cancels or disposes it when
 * forgotten.
 */
private class LaunchedEffectImpl(private val scope: CoroutineScope, private val block: suspend CoroutineScope.() -> Unit) : RememberObserver {
    private var job: Job? = null
    override fun onRemembered() { job = scope.launch(start = CoroutineStart.UNDISPATCHED, block = block) }
    override fun onForgotten() { job?.cancel() }
}

private fun launchedEffect(keys: Array<out Any?>, block: suspend CoroutineScope.() -> Unit) {
    val c = currentComposer
    c.cache(callSite(), arrayOf(keys.toList())) { LaunchedEffectImpl(c.composition.scope, block) }
}

fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) = launchedEffect(arrayOf(key1), block)
fun LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) = launchedEffect(arrayOf(key1, key2), block)
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) = launchedEffect(keys, block)

class DisposableEffectScope {
    inline fun onDispose(crossinline onDisposeEffect: () -> Unit): DisposableEffectResult =
        object : DisposableEffectResult { override fun dispose() { onDisposeEffect() } }
}

interface DisposableEffectResult { fun dispose() }

private class DisposableEffectImpl(private val effect: DisposableEffectScope.() -> DisposableEffectResult) : RememberObserver {
    private var result: DisposableEffectResult? = null
    override fun onRemembered() { result = DisposableEffectScope().effect() }
    override fun onForgotten() { result?.dispose() }
}

fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    currentComposer.cache(callSite(), arrayOf(listOf(key1))) { DisposableEffectImpl(effect) }
}

interface ProduceStateScope<T> : MutableState<T>, CoroutineScope

fun <T> produceState(initialValue: T, key1: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val c = currentComposer
    val state = c.cache(callSite(), emptyArray()) { mutableStateOf(initialValue) }
    c.cache(callSite(), arrayOf(listOf(key1))) {
        LaunchedEffectImpl(c.composition.scope) {
            val scope = this
            object : ProduceStateScope<T>, MutableState<T> by state, CoroutineScope by scope {}.producer()
        }
    }
    return state
}

/** Resumes on the next frame, posted to the main looper. */
suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R = suspendCancellableCoroutine { cont ->
    Composition.main.post { if (cont.isActive) cont.resume(onFrame(System.nanoTime())) }
}
