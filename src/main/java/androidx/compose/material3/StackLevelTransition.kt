/*
 * Own code under an outside name: the stack-level transition. A deeper target slides in from the
 * end, a shallower one from the start; a morph only cross-fades.
 */
package androidx.compose.material3

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

class StackLevelTransition(
    private val levelDepths: HashMap<String, Int>,
    private val morphing: Boolean,
) : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform {
        if (morphing) return fadeIn() togetherWith fadeOut()
        // An unknown depth counts as 0; equal depths (a replaced level) slide like a push.
        val forward = (levelDepths[scope.targetState] ?: 0) >= (levelDepths[scope.initialState] ?: 0)
        val sign = if (forward) 1 else -1
        return slideInHorizontally { width -> sign * width } togetherWith
            slideOutHorizontally { width -> -sign * width / 3 }
    }
}
