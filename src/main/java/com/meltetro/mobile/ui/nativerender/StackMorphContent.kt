/*
 * Serves as the per-state content of the stack-level AnimatedContent. For each animated state it
 * builds a ScreenBodyWrapper keyed by that state string and wraps it in ChromeMorphPane, together
 * with the shared transition scope and the animated content scope. Every map and value comes
 * straight from the parent, so all panes read and write the same padding and node maps.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.SharedTransitionScopeImpl
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Thread_jvmKt

/** Inner pane per stack level, wrapped in [ChromeMorphPane]. */
class StackMorphContent(
    private val sharedTransitionScope: SharedTransitionScopeImpl,
    private val morphing: Boolean,
    private val activeUri: String,
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val levelPaddings: HashMap<String, PaddingValues>,
    private val padding: PaddingValues,
    private val levelNodes: HashMap<String, NativeUINode>,
    private val currentUri: String,
    private val screenContent: NativeUINode?,
) : Function4<AnimatedContentScopeImpl, String, ComposerImpl, Int, Unit> {
    override fun invoke(
        animatedContentScope: AnimatedContentScopeImpl,
        levelUri: String,
        composer: ComposerImpl,
        changed: Int,
    ) {
        // True for every pane whose state string differs from activeUri. Only the pane whose state
        // equals activeUri gets false.
        val outgoing = levelUri != activeUri
        val content = Thread_jvmKt.rememberComposableLambda(
            -647477231,
ScreenBodyWrapper(
    barReactsToScroll = barReactsToScroll,
    scrollBehavior = scrollBehavior,
    uri = levelUri,
    activeUri = activeUri,
    levelPaddings = levelPaddings,
    padding = padding,
    levelNodes = levelNodes,
    currentUri = currentUri,
    screenContent = screenContent,
),
            composer,
        )
        // ChromeMorphPane receives the morphing flag unchanged from the root. Every pane in one
        // transition therefore sees the same morphing decision.
        RendererFacade.ChromeMorphPane(
            sharedTransitionScope,
            animatedContentScope,
            morphing,
            outgoing,
            content,
            composer,
            24640,
        )
    }
}
