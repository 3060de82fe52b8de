// Stand-in for Compose's composable lambdas: a keyed wrapper that runs its block in a group of that key (DSL calls pass the ambient composer).
package androidx.compose.runtime.internal

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * The block runs in a group of this key and is called with or without the composer, depending on
 * its arity; the tracked flag is ignored.
 */
@Suppress("UNCHECKED_CAST")
class ComposableLambdaImpl(val key: Int, private val block: Any, tracked: Boolean) : Function0<Unit>, Function1<Any?, Unit>,
    Function2<Composer, Int, Unit>, Function3<Any?, Composer, Int, Unit>, Function4<Any?, Any?, Composer, Int, Unit> {
    override fun invoke() = invoke(currentComposer, 0)
    override fun invoke(p1: Any?) = invoke(p1, currentComposer, 0)
    override fun invoke(c: Composer, changed: Int) =
        c.group(key) { if (block is Function0<*>) block() else (block as Function2<Any?, Any?, Any?>).invoke(c, changed); Unit }
    override fun invoke(p1: Any?, c: Composer, changed: Int) =
        c.group(key) { if (block is Function1<*, *>) (block as Function1<Any?, Any?>)(p1) else (block as Function3<Any?, Any?, Any?, Any?>).invoke(p1, c, changed); Unit }
    override fun invoke(p1: Any?, p2: Any?, c: Composer, changed: Int) =
        c.group(key) { (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, c, changed); Unit }
}

fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any) = ComposableLambdaImpl(key, block, tracked)
fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer?, changed: Int) = ComposableLambdaImpl(key, block, tracked)

object Thread_jvmKt {
    @JvmStatic fun rememberComposableLambda(key: Int, block: Any, composer: Composer?) = ComposableLambdaImpl(key, block, true)
}
