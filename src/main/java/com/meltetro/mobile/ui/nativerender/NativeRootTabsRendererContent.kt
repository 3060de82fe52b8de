/*
 * Draws the top bar of the root tabs screen, plus an optional search field, as a composable
 * function object whose constructor captures every value that invoke reads. Nothing is drawn
 * unless a nav bar exists, is not hidden and the search tab is not showing. One search-field
 * lambda is built first and shared by two places: the title slot receives it, and invoke may also
 * call it under the bar. Colors come from navBgArgb and navTextArgb, where zero means keep the
 * theme defaults.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import java.util.ArrayList
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.nestedscroll.nestedScroll

// Top app bar of NativeRootTabsRenderer: title, navigation icon, actions and an optional
// inline search field below the bar.
internal class NativeRootTabsRendererContent(
    val hasNavBar: Boolean,
    val hideNavBar: Boolean,
    val isOnSearchTab: Boolean,
    val navBgArgb: Int,
    val navTextArgb: Int,
    val searchPlaceholder: String,
    val searchOnQueryCb: Int,
    val node: NativeUINode,
    val searchDebounceMs: Int,
    val searchQueries: SnapshotStateMap<String, String>,
    val searchLevel: String,
    val titleNode: NativeUINode?,
    val searchInTitleSlot: Boolean,
    val navSubtitle: String,
    val navTitle: String,
    val navChromeFontFamily: FontFamily?,
    val useLargeTitle: Boolean,
    val navBack: Boolean,
    val reservesNavigationBarSlot: Boolean,
    val scrollBehavior: TopAppBarScrollBehavior,
    val hasInlineSearch: Boolean,
    val actions: ArrayList<NativeUINode>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.skipping && (changed and 11 == 2)) {
            // Reuses the previously emitted bar when the composer allows this call to be skipped.
            composer.skipToGroupEnd()
        } else {
            // If any condition fails, no bar and no inline search field are emitted.
            if (hasNavBar && !hideNavBar && !isOnSearchTab) {
                // Search field slot, placed either in the title or below the bar.
                val inlineSearchSlot = rememberComposableLambda(1779939983, true) { fieldModifier: Modifier, inlineSearchComposer: Composer, inlineSearchChanged: Int ->
                    var fieldChanged = inlineSearchChanged
                    if (fieldChanged and 14 == 0) {
                        fieldChanged = fieldChanged or if (inlineSearchComposer.changed(fieldModifier)) 4 else 2
                    }
                    if (fieldChanged and 91 == 18 && inlineSearchComposer.skipping) {
                        inlineSearchComposer.skipToGroupEnd()
                    } else {
                        // node.id is passed as the active node id, and searchQueries, searchLevel
                        // and the debounce are passed through unchanged.
                        InlineNavSearchField(
                            placeholder = searchPlaceholder,
                            onQueryCb = searchOnQueryCb,
                            activeNodeId = node.id,
                            debounceMs = searchDebounceMs,
                            searchQueries = searchQueries,
                            level = searchLevel,
                            modifier = fieldModifier,
                            composer = inlineSearchComposer,
                            changed = fieldChanged shl 18 and 3670016 or 24576,
                            default = 0,
                        )
                    }
                    Unit
                }
                // TitleContent receives the search lambda together with searchInTitleSlot, and the
                // below-bar call further down only runs when that flag is false, so the field is
                // never placed under the bar while the flag is set.
                val titleSlot = rememberComposableLambda(1737804839, true,
                    TitleContent(titleNode, searchInTitleSlot, inlineSearchSlot, navSubtitle, navTitle,
                        navChromeFontFamily, useLargeTitle)
                )
                val navigationIconSlot = rememberComposableLambda(1214056579, true, NavIconContent(navBack, reservesNavigationBarSlot))
                // With navBgArgb zero, the theme's own top bar colors are used. When a background
                // is set but navTextArgb is zero, the title, navigation icon and action icons all
                // fall back to white. containerColor and scrolledContainerColor are equal, so the
                // bar keeps one color while content scrolls under it.
                val topBarColors = if (navBgArgb != 0) {
                    val bgColor = argbToComposeColor(navBgArgb)
                    val fgColor = if (navTextArgb != 0) argbToComposeColor(navTextArgb) else Color.White
                    TopAppBarDefaults.topAppBarColors(
                        containerColor = bgColor, scrolledContainerColor = bgColor,
                        titleContentColor = fgColor, navigationIconContentColor = fgColor,
                        actionIconContentColor = fgColor, composer = composer, changed = 0,
                    )
                } else TopAppBarDefaults.topAppBarColors(composer = composer, changed = 0)
                // This repeats the container color choice for the Column, so the strip behind the
                // bar and under the search field matches the bar, or uses the theme surface when
                // navBgArgb is zero.
                val barBg = if (navBgArgb != 0) argbToComposeColor(navBgArgb) else MaterialTheme.colorScheme.surface
                Column(Modifier.background(barBg)) {
                    // Both variants take the same title, navigation icon, colors and scroll
                    // behavior, and their actions come from the same actions list; only the bar
                    // type differs.
                    if (useLargeTitle) {
                        LargeTopAppBar(
                            title = titleSlot,
                            navigationIcon = navigationIconSlot,
                            actions = rememberComposableLambda(2105098593, true, TopBarActions(0, actions)),
                            colors = topBarColors, scrollBehavior = scrollBehavior, composer = composer, changed = 3462,
                        )
                    } else {
                        TopAppBar(
                            title = titleSlot,
                            navigationIcon = navigationIconSlot,
                            actions = rememberComposableLambda(-1736724233, true, TopBarActions(3, actions)),
                            colors = topBarColors, scrollBehavior = scrollBehavior, composer = composer, changed = 3462,
                        )
                    }
                    // The search field appears under the bar only when inline search is on and it
                    // is not already in the title.
                    if (hasInlineSearch && !searchInTitleSlot) {
                        // The order of the modifiers matters: outer padding insets the pill, clip
                        // before background rounds the surfaceVariant fill at 28dp, and the last
                        // padding keeps the text 16dp by 12dp inside it.
                        inlineSearchSlot(
                            Modifier.fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .clip(RoundedCornerShape(28.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            composer, 48,
                        )
                    }
                }
            }
        }
    }
}

/*
 * Renders the body of a root tab screen, given the outer padding, from values gathered before it
 * runs. On the search tab it shows only the search root. On any other tab it builds a
 * shared-transition scaffold whose bottom bar and screen content both follow one key made from the
 * tab index and route. That key feeds ChromeMorphTracker.settle, which decides whether the bottom
 * chrome is morphing, and RootScreenTransition, which animates the content. The tracker and the
 * enter and exit state maps are remembered, so they keep their contents from one recomposition to
 * the next.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class NativeRootTabsRendererBody(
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
