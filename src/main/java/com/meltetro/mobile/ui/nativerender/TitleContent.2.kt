/*
 * Returns a title-slot lambda that chooses one of four layouts by testing its inputs in a fixed
 * order. Earlier branches hide later ones, so a set titleNode ignores the search and subtitle
 * inputs.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

// Title slot content. An authored `titleNode` wins; otherwise a search field placed in the
// title slot replaces the title; otherwise `navSubtitle` renders under the title as a small
// labelSmall line. Without any of these the title text is `navTitle` alone.
internal fun titleContent(
    titleNode: NativeUINode?,
    searchInTitleSlot: Boolean,
    searchField: @Composable (Modifier) -> Unit,
    navSubtitle: String,
    navTitle: String,
    navChromeFontFamily: FontFamily,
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
