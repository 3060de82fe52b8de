/*
 * Renders the body of a root tab screen, given the outer padding, from values gathered before it
 * runs. On the search tab it shows only the search root. On any other tab it builds a
 * shared-transition scaffold whose bottom bar and screen content both follow one key made from the
 * tab index and route. That key feeds ChromeMorphTracker.settle, which decides whether the bottom
 * chrome is morphing, and RootScreenTransition, which animates the content. The tracker and the
 * enter and exit state maps are remembered, so they keep their contents from one recomposition to
 * the next.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll

@OptIn(ExperimentalMaterial3Api::class)
internal class NativeRootTabsRendererContent(
    val isOnSearchTab: Boolean,
    val searchPlaceholder: String,
    val searchItemNodes: ArrayList<NativeUINode>,
    val searchMode: String,
    val searchOnQueryCb: Int,
    val searchOnSubmitCb: Int,
    val searchDebounceMs: Int,
    val activeTabIdx: Int,
    val currentUri: String,
    val node: NativeUINode,
    val screenContent: NativeUINode,
    val bottomBarNode: NativeUINode?,
    val barReactsToScroll: Boolean,
    val scrollBehavior: TopAppBarScrollBehavior,
    val chromeScrollController: ChromeScrollController,
) {
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Search tab: render the dedicated search screen instead of the
        // regular content layout.
        if (isOnSearchTab) {
            // The outer padding goes straight onto the search root, and no scaffold or bottom bar
            // is built on this tab.
            AndroidSearchTabRoot(
                placeholder = searchPlaceholder,
                children = searchItemNodes,
                mode = searchMode,
                onQueryCallbackId = searchOnQueryCb,
                onSubmitCallbackId = searchOnSubmitCb,
                debounceMs = searchDebounceMs,
                modifier = Modifier.fillMaxSize().padding(padding),
            )
        } else {
            // The pending transition is read from the bridge during this composition and only
            // handed on to RootScreenTransition below.
            val pendingTransition = NativeUIBridge.pendingTransition
            // Chrome morph key: the active tab plus its current route.
            val key = "$activeTabIdx|$currentUri"
            // Remembered without a key, so the same map lives across tab and route changes and
            // RootScreenTransition sees the states left by earlier screens.
            val enterStates = remember { HashMap<String, Any?>() }
            val exitStates = remember { HashMap<String, Any?>() }
            // One tracker per composition keeps the previous key and stamp, so settle can compare
            // them with the current ones.
            val tracker = remember { ChromeMorphTracker() }
            // A missing stack_depth prop counts as depth 0.
            val stackDepth = node.props.getInt("stack_depth", 0)
            // Reading these navigation values here makes the composable recompose when navigation
            // changes, which gives the tracker a fresh stamp.
            val serial = NativeUIBridge.navigationSerial.longValue
            val transition = NativeUIBridge.navigationTransition.value
            val stamp = ChromeMorphTracker.NavStamp(serial, transition)
            // The comparison lambda is rebuilt only when the key changes. For example, a previous
            // key "0|/home" against "1|/home" gives true.
            val keyChanged = remember(key) { { previousKey: String? -> previousKey != key } }
            // The morphing result only drives how the bottom chrome retracts in the bar below.
            val morphing = tracker.settle(key, stackDepth, stamp, keyChanged, true)
            SharedTransitionLayout(modifier = Modifier.fillMaxSize()) {
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(scrollBehavior.nestedScrollConnection),
                    bottomBar = {
                        val controller = if (barReactsToScroll) chromeScrollController else null
                        Box(Modifier.retractedBottomChrome(controller, morphing)) {
                            // With no bottom bar node, the retracting Box is still placed but
                            // stays empty.
                            if (bottomBarNode != null) {
                                AndroidNodeRenderer.Render(node = bottomBarNode, modifier = Modifier)
                            }
                        }
                    },
                    contentWindowInsets = WindowInsets(0, 0, 0, 0),
                    containerColor = Color.Transparent,
                ) { contentPadding ->
                    Box(
                        modifier =
                            Modifier
                                .padding(padding)
                                .fillMaxSize(),
                    ) {
                        // The content transition uses the same key as the chrome morph, so
                        // switching tab or route animates both together.
                        RootScreenTransition(
                            screenKey = key,
                            pendingTransition = pendingTransition,
                            enterStates = enterStates,
                            exitStates = exitStates,
                        ) {
                            // The scaffold's content padding goes inside the transition, so the
                            // animated screen stays clear of the bottom bar.
                            AndroidAdaptiveLayout(
                                node = screenContent,
                                modifier = Modifier.padding(contentPadding).fillMaxSize(),
                            )
                        }
                    }
                }
            }
        }
    }
}
