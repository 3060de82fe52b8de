// Stand-in for Compose's animated containers: content switches to its target at once; the project's specs are still called.
package androidx.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.callSite
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.emit
import androidx.compose.ui.unit.IntOffset

@RequiresOptIn
annotation class ExperimentalSharedTransitionApi

class EnterTransition internal constructor(internal val parts: List<Any>) {
    operator fun plus(enter: EnterTransition) = EnterTransition(parts + enter.parts)
    companion object { val None = EnterTransition(emptyList()) }
}

class ExitTransition internal constructor(internal val parts: List<Any>) {
    operator fun plus(exit: ExitTransition) = ExitTransition(parts + exit.parts)
    companion object { val None = ExitTransition(emptyList()) }
}

/**
 * These default to spring() at medium stiffness, while Compose's fadeIn and fadeOut default to a
 * medium-low stiffness spring and also take an initial or target alpha.
 */
fun fadeIn(animationSpec: FiniteAnimationSpec<Float> = spring()) = EnterTransition(listOf(animationSpec))
fun fadeOut(animationSpec: FiniteAnimationSpec<Float> = spring()) = ExitTransition(listOf(animationSpec))
fun slideInVertically(animationSpec: FiniteAnimationSpec<IntOffset> = spring(), initialOffsetY: (fullHeight: Int) -> Int = { -it / 2 }) =
    EnterTransition(listOf(animationSpec, initialOffsetY))
fun slideOutVertically(animationSpec: FiniteAnimationSpec<IntOffset> = spring(), targetOffsetY: (fullHeight: Int) -> Int = { -it / 2 }) =
    ExitTransition(listOf(animationSpec, targetOffsetY))

class SizeTransform(val clip: Boolean = true)

/**
 * targetContentEnter and initialContentExit are not kept, whereas Compose's ContentTransform
 * exposes both as properties.
 */
class ContentTransform(targetContentEnter: EnterTransition, initialContentExit: ExitTransition, sizeTransform: SizeTransform? = SizeTransform()) {
    var sizeTransform: SizeTransform? = sizeTransform; internal set
}

infix fun EnterTransition.togetherWith(exit: ExitTransition) = ContentTransform(this, exit)
infix fun ContentTransform.using(sizeTransform: SizeTransform?) = apply { this.sizeTransform = sizeTransform }

interface BoundsTransform {
    fun createAnimationSpec(bounds: Rect, targetBounds: Rect): FiniteAnimationSpec<Rect>
}

interface AnimatedVisibilityScope
interface AnimatedContentScope : AnimatedVisibilityScope
class AnimatedContentScopeImpl internal constructor() : AnimatedContentScope
internal object AnimatedVisibilityScopeImpl : AnimatedVisibilityScope

interface AnimatedContentTransitionScope<S> {
    val initialState: S
    val targetState: S
}

class AnimatedContentTransitionScopeImpl<S> internal constructor(override val initialState: S, override val targetState: S) : AnimatedContentTransitionScope<S>

@Composable
fun AnimatedVisibility(visible: Boolean, modifier: Modifier = Modifier, enter: EnterTransition = fadeIn(), exit: ExitTransition = fadeOut(),
                       label: String = "AnimatedVisibility", content: @Composable AnimatedVisibilityScope.() -> Unit) {
    /**
     * When visible turns false the content is dropped at once, whereas Compose's
     * AnimatedVisibility keeps it composed while the exit transition runs.
     */
    emit(currentComposer, "AnimatedVisibility", modifier, BoxMeasurePolicy(Alignment.TopStart, false), { if (visible) AnimatedVisibilityScopeImpl.content() }) {}
}

/** Shows [content] for the target only; [transitionSpec] is called with the previous and new target when it changes. */
private fun <S> animatedContent(c: Composer, targetState: S, modifier: Modifier, transitionSpec: (AnimatedContentTransitionScopeImpl<S>) -> ContentTransform,
                                contentAlignment: Alignment, contentKey: (S) -> Any?, content: (AnimatedContentScope, S) -> Unit) {
    val site = callSite()
    emit(c, "AnimatedContent", modifier, BoxMeasurePolicy(contentAlignment, true), {
        val last = c.cache(site, emptyArray()) { arrayOf<Any?>(targetState) }
        @Suppress("UNCHECKED_CAST") val previous = last[0] as S
        if (previous != targetState) { transitionSpec(AnimatedContentTransitionScopeImpl(previous, targetState)); last[0] = targetState }
        c.group(contentKey(targetState)) { content(c.cache(site, emptyArray()) { AnimatedContentScopeImpl() }, targetState) }
    }) {}
}

@Composable
fun <S> AnimatedContent(targetState: S, modifier: Modifier = Modifier, transitionSpec: AnimatedContentTransitionScope<S>.() -> ContentTransform = { fadeIn() togetherWith fadeOut() },
                        contentAlignment: Alignment = Alignment.TopStart, label: String = "AnimatedContent", contentKey: (S) -> Any? = { it },
                        content: @Composable AnimatedContentScope.(S) -> Unit) =
    animatedContent(currentComposer, targetState, modifier, transitionSpec, contentAlignment, contentKey, content)

object AnimatedContentKt {
    @JvmStatic fun <S> AnimatedContent(targetState: S, modifier: Modifier, transitionSpec: (AnimatedContentTransitionScopeImpl<S>) -> ContentTransform,
                                       contentAlignment: Alignment?, label: String?, contentKey: ((S) -> Any?)?,
                                       content: Function4<AnimatedContentScope, S, Composer, Int, Unit>, composer: Composer, changed: Int, default: Int) =
        animatedContent(composer, targetState, modifier, transitionSpec, contentAlignment ?: Alignment.TopStart, contentKey ?: { it }) { s, t -> content(s, t, composer, 0) }
}

interface SharedTransitionScope {
    /**
     * Returns a new state on every call, whereas Compose remembers it across recompositions.
     */
    @Composable fun rememberSharedContentState(key: Any): SharedContentState = SharedContentState(key)
    /**
     * Only tags the node "shared:" plus the key when it has no test tag yet; Compose's
     * sharedBounds animates bounds between panes with matching keys and sets no tag.
     */
    fun Modifier.sharedBounds(sharedContentState: SharedContentState, animatedVisibilityScope: AnimatedVisibilityScope): Modifier =
        then(InfoElement { testTag = testTag ?: "shared:${sharedContentState.key}" })
}
class SharedTransitionScopeImpl internal constructor() : SharedTransitionScope

@Composable
fun SharedTransitionLayout(modifier: Modifier = Modifier, content: @Composable SharedTransitionScope.() -> Unit) {
    val c = currentComposer
    val site = callSite()
    Box(modifier) { c.cache(site, emptyArray()) { SharedTransitionScopeImpl() }.content() }
}

object SharedTransitionScopeKt {
    @JvmStatic fun SharedTransitionLayout(modifier: Modifier, content: Function3<SharedTransitionScopeImpl, Composer, Int, Unit>, composer: Composer, changed: Int, default: Int) {
        val site = callSite()
        emit(composer, "SharedTransitionLayout", modifier, BoxMeasurePolicy(Alignment.TopStart, false), {
            content(composer.cache(site, emptyArray()) { SharedTransitionScopeImpl() }, composer, 0)
        }) {}
    }
}
