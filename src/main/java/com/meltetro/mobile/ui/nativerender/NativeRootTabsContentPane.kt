/*
 * Renders one keyed pane of the tab content, which is either the incoming target pane or an
 * outgoing one still animating away. The target pane writes its padding and its content/bottom-bar
 * pair into the shared screenPaddings and paneNodes maps. Every other pane reads its last stored
 * entry back, so it keeps showing its old screen rather than the new one.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll

@OptIn(ExperimentalMaterial3Api::class)
class NativeRootTabsContentPane(
    private val key: String,
    private val targetKey: String?,
    private val screenPaddings: HashMap<String, PaddingValues>,
    private val padding: PaddingValues,
    private val screenContent: NativeUINode,
    private val bottomBarNode: NativeUINode?,
    private val paneNodes: HashMap<String, Pair<NativeUINode, NativeUINode?>>,
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val chromeScrollController: NativeChromeScrollController?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on key, so a pane that leaves composition or is reused for another key removes its
        // own cached entries, and the maps do not grow with every tab visited.
        androidx.compose.runtime.DisposableEffect(
            key1 = key,
            effect = {
                onDispose {
                    paneNodes.remove(key)
                    screenPaddings.remove(key)
                }
            },
        )
        // The target pane records its current padding and chrome; outgoing panes keep their last recorded ones.
        val pagePadding = if (key == targetKey) (
                padding.also { resolved ->
                    screenPaddings[key] = resolved
                }
                ) else screenPaddings[key] ?: padding
        // A non-target pane with no stored entry falls back to the current screenContent and
        // bottomBarNode.
        val paneChrome = if (key == targetKey) (
                Pair(screenContent, bottomBarNode).also { resolvedChrome ->
                    paneNodes[key] = resolvedChrome
                }
                ) else paneNodes[key] ?: Pair(screenContent, bottomBarNode)
        // Only the target pane joins the bar's nested scrolling and sees the chrome scroll
        // controller. Outgoing panes get a plain Modifier and a null controller, so their
        // scrolling cannot move the bar.
        val joinsBarScroll =
            barReactsToScroll && (key == targetKey)
        val paneChromeScrollModifier = if (joinsBarScroll) Modifier.nestedScroll(
            connection = scrollBehavior.nestedScrollConnection,
        ) else Modifier
        androidx.compose.runtime.CompositionLocalProvider(
            LocalChromeScrollController provides (if (joinsBarScroll) chromeScrollController else null),
        ) {
            NativeRootStackRenderer(
                node = paneChrome.first,
                modifier = paneChromeScrollModifier,
                bottomBar = paneChrome.second,
                pagePadding = pagePadding,
            )
        }
    }
}
