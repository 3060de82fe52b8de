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
