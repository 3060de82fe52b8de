/*
 * Runs AnimatedContent over the stack levels inside the shared transition scope it receives. The
 * target state comes from rememberChromeTransitionKey, given activeUri and morphing. The
 * transition spec is built from levelDepths and morphing, and each state is rendered by a
 * StackMorphContent. The "stack-level" string is the label AnimatedContent attaches to this
 * transition.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContentKt
import androidx.compose.animation.SharedTransitionScopeImpl
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.StackLevelTransition
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier

/** Animates between stack levels, keyed by the chrome transition key. */
class StackLevelAnimatedContent(
    private val activeUri: String,
    private val morphing: Boolean,
    private val levelDepths: HashMap<String, Int>,
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val levelPaddings: HashMap<String, PaddingValues>,
    private val padding: PaddingValues,
    private val levelNodes: HashMap<String, NativeUINode>,
    private val currentUri: String,
    private val screenContent: NativeUINode?,
) : Function3<SharedTransitionScopeImpl, ComposerImpl, Int, Unit> {
    override fun invoke(
        sharedTransitionScope: SharedTransitionScopeImpl,
        composer: ComposerImpl,
        changed: Int,
    ) {
        // If the caller left the scope's change state undetermined, it is compared now and marked
        // changed or unchanged, so the skip check below has a definite answer.
        val dirty = if ((changed and 0xE) == 0) {
            changed or (if (composer.changed(sharedTransitionScope)) 0x4 else 0x2)
        } else {
            changed
        }
// Recomposes unless neither the scope nor any other tracked input changed and the composer allows
// skipping.
if ((dirty and 0x5B) != 0x12 || !composer.skipping) {
// levelDepths is passed by reference to the transition spec. It is the same map that
// StackLevelRoot updates for the active uri just before this runs.
AnimatedContentKt.AnimatedContent(
    RendererFacade.rememberChromeTransitionKey(activeUri, morphing, composer),
    Modifier.fillMaxSize(),
    StackLevelTransition(levelDepths, morphing),
    null,
    "stack-level",
    null,
Thread_jvmKt.rememberComposableLambda(
    321228728,
StackMorphContent(
        sharedTransitionScope = sharedTransitionScope,
        morphing = morphing,
        activeUri = activeUri,
        barReactsToScroll = barReactsToScroll,
        scrollBehavior = scrollBehavior,
        levelPaddings = levelPaddings,
        padding = padding,
        levelNodes = levelNodes,
        currentUri = currentUri,
        screenContent = screenContent,
    ),
    composer,
            ),
                    composer,
                    1597488,
                    40,
                )
} else {
composer.skipToGroupEnd()
}
}
}
