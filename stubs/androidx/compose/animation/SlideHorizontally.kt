// Stand-in additions for the native renderer core: horizontal slides (offset lambdas kept with the spec).
package androidx.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

fun slideInHorizontally(animationSpec: FiniteAnimationSpec<IntOffset> = spring(), initialOffsetX: (fullWidth: Int) -> Int = { -it / 2 }) =
    EnterTransition(listOf(animationSpec, initialOffsetX))

fun slideOutHorizontally(animationSpec: FiniteAnimationSpec<IntOffset> = spring(), targetOffsetX: (fullWidth: Int) -> Int = { -it / 2 }) =
    ExitTransition(listOf(animationSpec, targetOffsetX))
