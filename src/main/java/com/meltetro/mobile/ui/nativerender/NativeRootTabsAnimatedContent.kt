/*
 * Animates the tab content area inside a shared-transition scope. The AnimatedContent target is a
 * String key from rememberChromeTransitionKey, built from targetKey and morphing. When that key
 * changes, the old and new keys are composed side by side through NativeRootTabsContentPanes
 * until the transition ends. Whether panes fade or switch at once depends on morphing and the
 * pendingTransitionDelegate flag.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalMaterial3Api::class)
class NativeRootTabsAnimatedContent(
    private val targetKey: String?,
    private val morphing: Boolean,
    private val pendingTransitionDelegate: MutableState<Boolean>,
    private val screenPaddings: HashMap<String, PaddingValues>,
    private val padding: PaddingValues,
    private val screenContent: NativeUINode,
    private val bottomBarNode: NativeUINode?,
    private val paneNodes: HashMap<String, Pair<NativeUINode, NativeUINode?>>,
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val chromeScrollController: NativeChromeScrollController?,
) : @Composable (SharedTransitionScope) -> Unit {
    @Composable
    override fun invoke(sharedTransitionScope: SharedTransitionScope) {
        AnimatedContent(
            targetState = rememberChromeTransitionKey(
                targetKey,
                morphing,
            ),
            modifier = Modifier.fillMaxSize(),
            transitionSpec = remember<AnimatedContentTransitionScope<String>.() -> ContentTransform>(morphing) {
                {
                    // Both must hold for a fade. With morphing false, or with morphing true but no
                    // pending transition, the new pane replaces the old one with no enter or exit
                    // animation.
                    if (morphing && pendingTransitionDelegate.value) {
                        fadeIn() togetherWith fadeOut()
                    } else {
                        EnterTransition.None togetherWith ExitTransition.None
                    }
                }
            },
            label = "tab-content",
            content = NativeRootTabsContentPanes(
                sharedTransitionScope = sharedTransitionScope,
                morphing = morphing,
                targetKey = targetKey,
                screenPaddings = screenPaddings,
                padding = padding,
                screenContent = screenContent,
                bottomBarNode = bottomBarNode,
                paneNodes = paneNodes,
                barReactsToScroll = barReactsToScroll,
                scrollBehavior = scrollBehavior,
                chromeScrollController = chromeScrollController,
            ),
        )
    }
}
