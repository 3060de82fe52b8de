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
                        // node.id is passed as the event callback, and searchQueries, searchLevel
                        // and the debounce are passed through unchanged.
                        InlineNavSearchField(
                            placeholder = searchPlaceholder,
                            searchOnQueryCb = searchOnQueryCb,
                            onEventCb = node.id,
                            debounceMs = searchDebounceMs,
                            searchQueries = searchQueries,
                            searchLevel = searchLevel,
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
                        val actionsSlot = rememberComposableLambda(2105098593, true, TopBarActions(0, actions))
                        LargeTopAppBar(
                            title = titleSlot,
                            navigationIcon = navigationIconSlot,
                            actions = actionsSlot,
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
