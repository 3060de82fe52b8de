/*
 * Renders the title area of a top bar as an object that callers build with every input up front
 * and then call like a composable function. invoke picks one of three layouts in a fixed priority
 * order: the children of a custom title node laid out in a row, an inline search field, or title
 * text with an optional subtitle stacked below it. The class keeps no state of its own. The
 * searchQueries map is handed to the search field unchanged, so whoever created the map owns it.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Modifier

/**
 * All inputs are fixed at construction, and invoke only reads them, so a changed title or flag
 * needs a new instance.
 */
class TitleContent(
    private val titleNode: NativeUINode?,
    private val hasSearch: Boolean,
    private val hasTitle: Boolean,
    private val searchPlaceholder: String,
    private val searchOnQueryCb: Int,
    private val activeNode: NativeUINode,
    private val searchDebounceMs: Int,
    private val searchQueries: SnapshotStateMap<String, String>,
    private val searchLevel: String,
    private val subtitle: String,
    private val title: String,
    private val chromeFontFamily: FontFamily,
    private val useLargeTitle: Boolean,
) {
    @Composable
    operator fun invoke() {
            // A custom title node wins over everything else, including search. Only its children
            // are drawn, never the node itself.
            if (titleNode != null){
                Row(verticalAlignment = Alignment.CenterVertically) {
                    titleNode.children.forEach { child ->
                        NodeView(child)
                    }
                }
            } else if (hasSearch && !hasTitle) {
                // This branch is reached only when search is on and there is no title, so
                // hasSearch=true with hasTitle=true falls through to the text branch and shows no
                // search field here. Only the active node's id is passed on.
                InlineNavSearchField(
                    placeholder = searchPlaceholder,
                    onQueryCb = searchOnQueryCb,
                    activeNodeId = activeNode.id,
                    debounceMs = searchDebounceMs,
                    searchQueries = searchQueries,
                    level = searchLevel,
                )
            } else {
                // An empty subtitle gives a single Text. A non-empty one gives a Column with the
                // title above the subtitle.
                if (subtitle.isNotEmpty()) {
                    Column {
                        // useLargeTitle matters only when a subtitle exists. In that case the
                        // title keeps the surrounding text style instead of titleMedium.
                        if (useLargeTitle) {
                            Text(
                                title,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = chromeFontFamily
                            )
                        } else {
                            Text(
                                title,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = chromeFontFamily
                            )
                        }
                        Text(
                            subtitle,
                            style = MaterialTheme.typography.labelSmall,
                            fontFamily = chromeFontFamily
                        )
                    }
                } else {
                    // With no subtitle, useLargeTitle is ignored and the title always uses the
                    // surrounding text style.
                    Text(
                        title,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = chromeFontFamily
                    )
                }
            }
    }

}

/*
 * Returns a title-slot lambda that chooses one of four layouts by testing its inputs in a fixed
 * order. Earlier branches hide later ones, so a set titleNode ignores the search and subtitle
 * inputs.
 */
// Title slot content. An authored `titleNode` wins; otherwise a search field placed in the
// title slot replaces the title; otherwise `navSubtitle` renders under the title as a small
// labelSmall line. Without any of these the title text is `navTitle` alone.
internal fun TitleContent(
    titleNode: NativeUINode?,
    searchInTitleSlot: Boolean,
    searchField: @Composable (Modifier) -> Unit,
    navSubtitle: String,
    navTitle: String,
    navChromeFontFamily: FontFamily?,
    useLargeTitle: Boolean,
): @Composable () -> Unit = {
    if (titleNode != null) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the node's children are drawn, centred vertically in a row.
            titleNode.children.forEach { NodeView(it) }
        }
    } else if (searchInTitleSlot) {
        // The search field gets a bare Modifier, so its size follows its own defaults.
        searchField(Modifier)
    } else if (navSubtitle.length > 0) {
        // An empty subtitle skips this branch, so the stacked column appears only when there is a
        // second line.
        Column {
            if (useLargeTitle) {
                Text(navTitle, fontWeight = FontWeight.SemiBold, fontFamily = navChromeFontFamily)
            } else {
                // The compact bar uses titleMedium; the large-title text above keeps the inherited
                // style.
                Text(
                    navTitle,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = navChromeFontFamily,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // There is no weight override here, so the subtitle stays lighter than the SemiBold
            // title.
            Text(navSubtitle, fontFamily = navChromeFontFamily, style = MaterialTheme.typography.labelSmall)
        }
    } else {
        // This uses the inherited style, so useLargeTitle has no effect when there is no subtitle.
        Text(navTitle, fontWeight = FontWeight.SemiBold, fontFamily = navChromeFontFamily)
    }
}
