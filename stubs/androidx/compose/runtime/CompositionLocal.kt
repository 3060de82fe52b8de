// Stand-in for Compose's composition locals: values provided down the composer's scope stack.
package androidx.compose.runtime

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Locals resolve through the composer's scope stack, and the static and dynamic kinds behave the
 * same here.
 */
open class CompositionLocal<T> internal constructor(private val default: () -> T) {
    internal val defaultValue: T get() = default()
    val current: T get() = currentComposer.consume(this)
}

class ProvidableCompositionLocal<T> internal constructor(default: () -> T) : CompositionLocal<T>(default) {
    infix fun provides(value: T) = ProvidedValue(this, value)
}

class ProvidedValue<T>(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> compositionLocalOf(defaultFactory: () -> T) = ProvidableCompositionLocal(defaultFactory)
fun <T> staticCompositionLocalOf(defaultFactory: () -> T) = ProvidableCompositionLocal(defaultFactory)

fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) =
    currentComposer.group(callSite()) { currentComposer.provide(values, content) }
