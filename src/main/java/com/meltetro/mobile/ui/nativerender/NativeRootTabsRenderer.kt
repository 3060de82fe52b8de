/*
 * Draws a root tabs node: the top bar, the shown tab's screen (or the search tab) and the tab bar,
 * and keeps the tab selection in step with the user's taps and with the tab PHP shows.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** Child types that are chrome of the root tabs node, not its screen. */
private val tabsChromeTypes = setOf("tab", "top_bar_title", "top_bar_action", "bottom_bar", "tab_accessory")

@OptIn(ExperimentalMaterial3Api::class, ExperimentalSharedTransitionApi::class)
@Composable
fun NativeRootTabsRenderer(node: NativeUINode, modifier: Modifier = Modifier) {
    val props = node.props
    val tabs = ArrayList(node.children.filter { it.type == "tab" })
    val tabIds = ArrayList(tabs.mapIndexed { i, tab -> tab.props.getString("id", "tab$i") })
    val activeTabIdx = props.getInt("active_tab", 0)
    val activeTabId = tabIds.getOrElse(activeTabIdx) { "" }
    val currentUri = props.getString("uri", "")
    val stackDepth = props.getInt("stack_depth", 0)
    val selection = remember { ParcelableSnapshotMutableIntState(activeTabIdx) }
    val pendingTabId = remember { mutableStateOf<String?>(null) }
    val supersededTabIds = remember { HashSet<String>() }
    val activateTabAt = TabSelectionHandler(tabs, tabIds, activeTabIdx, selection, pendingTabId, supersededTabIds)
    LaunchedEffect(activeTabId) {
        reconcileTabSelection(activeTabId, tabIds, tabs, selection, pendingTabId, supersededTabIds, activeTabIdx)
    }
    // A new tree that did not switch to a tapped tab (no url to wait for, not search) takes the
    // selection back to the shown tab.
    LaunchedEffect(node) {
        val requested = selection.intValue
        if (pendingTabId.value == null && tabs.getOrNull(requested)?.props?.getBool("search") != true) {
            syncTabSelection(requested, activeTabIdx, selection)
        }
    }
    val tabRootDepths = remember { SnapshotStateMap<String, Int>() }
    val atTabRoot = currentUri == tabs.getOrNull(activeTabIdx)?.props?.getString("url", "")
    LaunchedEffect(activeTabId, currentUri, stackDepth) { TabRootDepthRecorder(atTabRoot, stackDepth, tabRootDepths, activeTabId)() }
    val hiddenForPush = props.getBool("hide_tab_bar_on_push") && stackDepth > (tabRootDepths[activeTabId] ?: stackDepth)

    val searchTab = tabs.getOrNull(selection.intValue)?.takeIf { it.props.getBool("search") }
    val isOnSearchTab = searchTab != null
    // The search tab's own search props stand on the tab; the top bar's inline search on the root.
    val searchProps = (searchTab ?: node).props
    val searchOnQueryCb = searchProps.getCallbackId("search_on_query")
    val searchPlaceholder = searchProps.getString("search_placeholder", "")
    val searchDebounceMs = searchProps.getInt("search_debounce_ms", 300)
    val title = props.getString("title", "")
    val titleNode = node.children.firstOrNull { it.type == "top_bar_title" }
    val actions = ArrayList(node.children.filter { it.type == "top_bar_action" })
    val navBack = props.getBool("nav_back")
    val hasSearch = searchOnQueryCb != 0
    val useLargeTitle = props.getBool("large_title")
    val barReactsToScroll = props.getBool("collapse_on_scroll")
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // Always made: the body and the panes join it only where the bar reacts to scroll.
    val chromeScrollController = rememberChromeScrollController(scrollBehavior, true, currentComposer)!!
    val topBar = NativeRootTabsRendererContent(
        hasNavBar = title.isNotEmpty() || titleNode != null || actions.isNotEmpty() || navBack || hasSearch,
        hideNavBar = props.getBool("hide_nav_bar"),
        isOnSearchTab = isOnSearchTab,
        navBgArgb = props.getColor("nav_bg_color"),
        navTextArgb = props.getColor("nav_text_color"),
        searchPlaceholder = searchPlaceholder,
        searchOnQueryCb = searchOnQueryCb,
        node = node,
        searchDebounceMs = searchDebounceMs,
        searchQueries = remember { SnapshotStateMap() },
        searchLevel = currentUri,
        titleNode = titleNode,
        searchInTitleSlot = hasSearch && title.isEmpty() && titleNode == null,
        navSubtitle = props.getString("subtitle", ""),
        navTitle = title,
        navChromeFontFamily = null,
        useLargeTitle = useLargeTitle,
        navBack = navBack,
        reservesNavigationBarSlot = props.getBool("reserve_nav_slot"),
        scrollBehavior = scrollBehavior,
        hasInlineSearch = hasSearch,
        actions = actions,
    )

    // A custom presenter is asked for by id; an unregistered one falls back to the system tab bar.
    val presentationId = props.getString("tab_presentation", "")
    @Suppress("UNCHECKED_CAST")
    val customPresenter = NativeTabPresentationRegistry.presenters[presentationId] as? @Composable (NativeTabPresentationContext) -> Unit
    val presentationConfiguration = if (presentationId.isNotEmpty()) NativeTabPresentationConfiguration() else null
    LaunchedEffect(presentationId) {
        logTabPresentationFallback(presentationId.isNotEmpty(), customPresenter, presentationConfiguration, presentationId)
    }
    val tabBar = NativeRootTabsBottomBar(
        hideTabBar = props.getBool("hide_tab_bar"),
        hiddenForPush = hiddenForPush,
        accessory = node.children.firstOrNull { it.type == "tab_accessory" },
        customPresenter = customPresenter,
        presentationConfiguration = presentationConfiguration,
        tabList = tabs,
        tabIds = tabIds,
        unusedLambda = activateTabAt,
        bgArgb = props.getColor("tab_bg_color"),
        selection = selection,
        activeTabId = activeTabId,
        visibleTabEntries = ArrayList(tabs.withIndex().filter { !it.value.props.getBool("hidden") }),
        activateTabAt = activateTabAt,
        activeColorArgb = props.getColor("tab_active_color"),
        textColorArgb = props.getColor("tab_text_color"),
        chromeFontFamily = null,
    )

    val screenContent = node.children.firstOrNull { it.type !in tabsChromeTypes }
        ?: NativeUINode(0, "column", null, null, GenericProps(), 0, 0, emptyList(), emptyList())
    val bottomBarNode = node.children.firstOrNull { it.type == "bottom_bar" }
    // A tab whose screen is a root stack gets the keyed pane chain; any other screen the body.
    val hostsStack = NativeRendererRegistry.get(screenContent.type) === NativeChromeNodeRenderer.ROOT_STACK
    val body = NativeRootTabsRendererBody(
        isOnSearchTab, searchPlaceholder, ArrayList(searchTab?.children ?: emptyList()),
        searchProps.getString("search_mode", "list"), searchOnQueryCb, searchProps.getCallbackId("search_on_submit"),
        searchDebounceMs, activeTabIdx, currentUri, node, screenContent, bottomBarNode, barReactsToScroll,
        scrollBehavior, chromeScrollController,
    )
    val screenPaddings = remember { HashMap<String, PaddingValues>() }
    val paneNodes = remember { HashMap<String, Pair<NativeUINode, NativeUINode?>>() }
    val tracker = remember { ChromeMorphTracker() }
    Scaffold(
        modifier = modifier,
        topBar = { topBar(currentComposer, 0) },
        bottomBar = tabBar,
    ) { padding ->
        if (hostsStack && !isOnSearchTab) {
            val key = "$activeTabIdx|$currentUri"
            val stamp = ChromeMorphTracker.NavStamp(NativeUIBridge.navigationSerial.longValue, NativeUIBridge.navigationTransition.value)
            val morphing = tracker.settle(key, stackDepth, stamp, { previousKey: String? -> previousKey != key }, true)
            val pending = NativeUIBridge.pendingTransition
            SharedTransitionLayout(
                modifier = Modifier.fillMaxSize(),
                content = NativeRootTabsAnimatedContent(
                    key, morphing, remember(pending) { mutableStateOf(pending != null) }, screenPaddings, padding,
                    screenContent, bottomBarNode, paneNodes, barReactsToScroll, scrollBehavior, chromeScrollController,
                ),
            )
        } else {
            body(padding)
        }
    }
}

fun NativeRootTabsRenderer(node: NativeUINode, modifier: Modifier, composer: Composer, changed: Int) =
    NativeRootTabsRenderer(node, modifier)

/** Animates a change of screen key with the pending transition; each screen keeps the one it used. */
@Composable
internal fun RootScreenTransition(
    screenKey: String,
    pendingTransition: String?,
    enterStates: HashMap<String, Any?>,
    exitStates: HashMap<String, Any?>,
    content: @Composable () -> Unit,
) {
    AnimatedContent(
        targetState = screenKey,
        transitionSpec = {
            // Coming back to a screen replays the transition it left with.
            val transition = pendingTransition ?: exitStates[targetState] as String?
            enterStates[targetState] = transition
            exitStates[initialState] = transition
            if (transition != null) fadeIn() togetherWith fadeOut() else EnterTransition.None togetherWith ExitTransition.None
        },
        label = "root-screen",
    ) { content() }
}

/** The screen's content node, laid out for the space it gets. */
@Composable
internal fun AndroidAdaptiveLayout(node: NativeUINode, modifier: Modifier) = NodeView(node, modifier)

/** Draws any node through the renderer that its type names. */
object AndroidNodeRenderer : NodeRenderer {
    @Composable
    override fun Render(node: NativeUINode, modifier: Modifier) = NodeView(node, modifier)
}

@Composable
fun NativeUINode.content() = NodeView(this)

/** Fades the bottom chrome out as far as scrolling has collapsed the bars, and wholly while morphing. */
fun Modifier.retractedBottomChrome(controller: ChromeScrollController?, morphing: Boolean): Modifier =
    graphicsLayer { alpha = if (morphing) 0f else 1f - (controller?.collapsedFraction ?: 0f) }

/** Back from the tabs' top bar: pops the coordinator's path, or hands the back press to PHP. */
internal fun navigateBack() =
    NativeRootStackBackLambda(SnapshotStateList<Any?>().apply { addAll(NavigationCoordinator.path) }, 0).invoke()
