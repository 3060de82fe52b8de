/*
 * Supplies the per-key content of the tab AnimatedContent. For each key being shown, it wraps a
 * NativeRootTabsContentPane pane in ChromeMorphPane together with the shared-transition and
 * animated-content scopes. The cached maps and scroll objects are passed through unchanged, so
 * every pane in one transition shares the same screenPaddings and paneNodes.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable

@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalMaterial3Api::class)
class NativeRootTabsContentPanes(
    private val sharedTransitionScope: SharedTransitionScope,
    private val morphing: Boolean,
    private val targetKey: String?,
    private val screenPaddings: HashMap<String, PaddingValues>,
    private val padding: PaddingValues,
    private val screenContent: NativeUINode,
    private val bottomBarNode: NativeUINode?,
    private val paneNodes: HashMap<String, Pair<NativeUINode, NativeUINode?>>,
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val chromeScrollController: NativeChromeScrollController?,
) : @Composable (AnimatedContentScope, String) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        key: String,
    ) {
        // The fourth argument is true for every key other than targetKey, which means every key
        // when targetKey is null. The same comparison decides inside the pane whether it records
        // or reads cached chrome.
        ChromeMorphPane(
            sharedTransitionScope,
            animatedContentScope,
            morphing,
            key != targetKey,
            NativeRootTabsContentPane(
                key = key,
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
