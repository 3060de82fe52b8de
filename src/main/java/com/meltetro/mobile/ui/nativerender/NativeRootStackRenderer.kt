/*
 * Draws a root stack node: a Scaffold with the top bar (NativeRootStackTopBarContent), the bottom bar (NativeRootStackBottomBarContent) and the
 * stack levels (StackLevelRoot). A node for a uri not on the path pushes a level; the bar follows
 * the active level's cached node.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

private val CHROME_TYPES = setOf("top_bar_action", "top_bar_title", "bottom_bar")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NativeRootStackRenderer(
    node: NativeUINode,
    modifier: Modifier = Modifier,
    bottomBar: NativeUINode? = node.children.firstOrNull { it.type == "bottom_bar" },
    pagePadding: PaddingValues? = null,
) {
    val currentUri = node.props.getString("uri", "")
    // Uris pushed above the root, with the last entry being the active level; remembered, so it
    // survives recomposition while this renderer stays in composition.
    val path = remember { SnapshotStateList<String>() }
    // Set once from the first node seen; after that, only a node carrying this uri clears the
    // path.
    val rootUri = remember { mutableStateOf<String?>(null) }
    // Each new tree (nodes compare by identity) is cached for its uri and moves the path: the root
    // clears it, a uri on it pops back to it, any other uri is pushed as a new level.
    remember(node) {
        NavigationCoordinator.rootNodeCache[currentUri] = node
        when {
            // The first tree only records the root, leaving the path empty.
            rootUri.value == null -> rootUri.value = currentUri
            currentUri == rootUri.value -> path.clear()
            // For example, with path [a, b, c] and currentUri b, c is removed and the path becomes
            // [a, b].
            currentUri in path -> while (path.last() != currentUri) path.removeAt(path.lastIndex)
            else -> path.add(currentUri)
        }
        // toList hands over a copy, so later edits to path do not change what the coordinator
        // received.
        NavigationCoordinator.onPathChange(path.toList())
    }
    // The top of the path wins, then the root uri, and only before a root is known does currentUri
    // itself apply.
    val activeUri = path.lastOrNull() ?: rootUri.value ?: currentUri
    // Bar props come from the active level's cached tree, falling back to the node passed in when
    // that uri has no cache entry.
    val activeNode = NavigationCoordinator.rootNodeCache[activeUri] ?: node
    val props = activeNode.props
    val title = props.getString("title", "")
    val subtitle = props.getString("subtitle", "")
    val useLargeTitle = props.getBool("large_title")
    val titleNode = activeNode.children.firstOrNull { it.type == "top_bar_title" }
    val actions = activeNode.children.filterTo(ArrayList()) { it.type == "top_bar_action" }
    val searchPlaceholder = props.getString("search_placeholder", "")
    val searchOnQueryCb = props.getCallbackId("search_on_query")
    val searchDebounceMs = props.getInt("search_debounce_ms", 300)
    // One map is remembered across level changes and passed with activeUri to both the title slot
    // and the top bar.
    val searchQueries = remember { SnapshotStateMap<String, String>() }
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val bgArgb = props.getColor("nav_bg_color")
    val textArgb = props.getColor("nav_text_color")
    val barColor = if (bgArgb != 0) argbToComposeColor(bgArgb) else MaterialTheme.colorScheme.surface
    val textColor = if (textArgb != 0) argbToComposeColor(textArgb) else MaterialTheme.colorScheme.onSurface
    val barColors = TopAppBarDefaults.topAppBarColors(
        containerColor = barColor, scrolledContainerColor = barColor, titleContentColor = textColor,
        navigationIconContentColor = textColor, actionIconContentColor = textColor,
    )
    val titleSlot = rememberComposableLambda(-1419528817, true) { _: Composer, _: Int ->
        TitleContent(
            titleNode, searchOnQueryCb != 0, title.isNotEmpty(), searchPlaceholder, searchOnQueryCb,
            activeNode, searchDebounceMs, searchQueries, activeUri, subtitle, title, FontFamily.Default,
            useLargeTitle,
        )()
    }
    val navIconSlot = rememberComposableLambda(
        -1232118640, true, NavIconContent(path.isNotEmpty(), props.getBool("reserve_nav_slot"), path),
    )
    // Content is taken from the incoming node, not the active level's node, skipping chrome types
    // and any type NativeRootHostRegistry consumes; it is null when no child qualifies.
    val screenContent = node.children.firstOrNull {
        it.type !in CHROME_TYPES && it.type !in NativeRootHostRegistry.consumedTypes
    }
    // pagePadding is applied outside the Scaffold, so the bars are inset as well as the content.
    Scaffold(
        modifier = if (pagePadding != null) modifier.padding(pagePadding) else modifier,
        topBar = {
            NativeRootStackTopBarContent(
                props.getBool("hide_nav_bar"), barColor.value.toLong(), useLargeTitle, titleSlot,
                navIconSlot, barColors, scrollBehavior, searchOnQueryCb != 0, title.isNotEmpty(), titleNode,
                searchPlaceholder, searchOnQueryCb, activeNode, searchDebounceMs, searchQueries, activeUri,
                actions,
            ).invoke(currentComposer, 0)
        },
        bottomBar = {
            // A bar node of type bottom_bar is unwrapped to its first child; any other is drawn as is.
            NativeRootStackBottomBarContent(bottomBar, if (bottomBar?.type == "bottom_bar") 0 else 1)
                .invoke(currentComposer, 0)
        },
    ) { padding ->
        StackLevelRoot(
            activeUri, path, rootUri, props.getBool("collapse_on_scroll"), scrollBehavior, currentUri,
            screenContent,
        ).invoke(padding, currentComposer, 0)
    }
}

/**
 * Ignores composer and changed and delegates with the default bottomBar (the node's first
 * bottom_bar child) and no page padding.
 */
fun NativeRootStackRenderer(node: NativeUINode, modifier: Modifier, composer: Composer, changed: Int) =
    NativeRootStackRenderer(node, modifier)
