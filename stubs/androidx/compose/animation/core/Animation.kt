// Stand-in for Compose's animation core: specs are kept as given; Animatable jumps to its target.
package androidx.compose.animation.core

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset

interface AnimationSpec<T>
interface FiniteAnimationSpec<T> : AnimationSpec<T>

fun interface Easing { fun transform(fraction: Float): Float }

val LinearEasing = Easing { it }
/**
 * Returns the fraction unchanged, unlike Compose's FastOutSlowInEasing, which is a cubic Bézier
 * curve.
 */
val FastOutSlowInEasing = Easing { it }

class TweenSpec<T>(val durationMillis: Int, val delay: Int, val easing: Easing) : FiniteAnimationSpec<T>
class SpringSpec<T>(val dampingRatio: Float, val stiffness: Float, val visibilityThreshold: T?) : FiniteAnimationSpec<T>

fun <T> tween(durationMillis: Int = 300, delayMillis: Int = 0, easing: Easing = FastOutSlowInEasing) = TweenSpec<T>(durationMillis, delayMillis, easing)
fun <T> spring(dampingRatio: Float = 1f, stiffness: Float = Spring.StiffnessMedium, visibilityThreshold: T? = null) =
    SpringSpec(dampingRatio, stiffness, visibilityThreshold)

object Spring {
    const val StiffnessMedium = 1500f
    const val StiffnessMediumLow = 400f
}

val IntOffset.Companion.VisibilityThreshold: IntOffset get() = IntOffset(1, 1)

open class AnimationVector
class AnimationVector1D : AnimationVector()
class AnimationVector2D : AnimationVector()

/** Holds a value that animateTo sets to the target at once (the spec is accepted, not played). */
class Animatable<T, V : AnimationVector>(initialValue: T) {
    private val state = mutableStateOf(initialValue)
    val value: T get() = state.value
    var targetValue: T = initialValue; private set

    suspend fun animateTo(targetValue: T, animationSpec: AnimationSpec<T> = spring()) {
        this.targetValue = targetValue
        state.value = targetValue
    }
}

fun Animatable(initialValue: Float) = Animatable<Float, AnimationVector1D>(initialValue)
fun Animatable(initialValue: Offset) = Animatable<Offset, AnimationVector2D>(initialValue)
fun Animatable(initialValue: IntOffset) = Animatable<IntOffset, AnimationVector2D>(initialValue)
