/*
 * Fills the bottom navigation bar with one item per visible tab, reading each tab node's props for
 * label, icon, badge, news dot and test tag. Each entry pairs a tab's index in the full tab list
 * with its node. Selection checks and taps both use that index, not the item's position in the
 * visible list. Selection is read from selection during composition, so changing its value
 * recomposes the items. Colors start from the Material defaults: activeColorArgb overrides the
 * selected colors, textColorArgb overrides the unselected ones, and zero leaves a value unchanged.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily

import com.meltetro.mobile.ui.MaterialIcon

import java.util.ArrayList

// Bottom navigation bar content of NativeRootTabsRenderer: one NavigationBarItem per visible tab,
// with an optional badge or news dot on the icon.
internal class NavigationBarItemsContent(
    val visibleTabEntries: ArrayList<IndexedValue<NativeUINode>>,
    val activateTabAt: (Int) -> Unit,
    val selection: MutableIntState,
    val activeColorArgb: Int,
    val textColorArgb: Int,
    val chromeFontFamily: FontFamily?,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        var changed = changed
        if (changed and 14 == 0) changed = changed or if (composer.changed(scope)) 4 else 2
        if (changed and 91 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Hidden tabs are absent but keep their numbering: if tab 1 is hidden, the entries are
            // (0, a) and (2, c), and tapping c calls activateTabAt(2).
            for ((realIdx, tabNode) in visibleTabEntries) {
                val props = tabNode.props
                // Missing props fall back: an empty label, the "circle" icon, no badge text and no
                // test tag.
                val label = props.getString("label", "")
                val icon = props.getString("icon", "circle")
                val badge = props.getString("badge", "")
                val showDot = props.getBool("news")
                val ref = props.getString("ref", "")
                val isSelected = realIdx == selection.intValue
                // A test tag is attached only when ref is non-empty.
                val itemModifier = if (ref.isNotEmpty()) Modifier.testTag(ref) else Modifier
                val defaultItemColors = NavigationBarItemDefaults.colors()
                // The selected indicator is the active color at 16% alpha, so the pill behind the
                // selected icon is a faint tint of it.
                val itemColors = if (activeColorArgb != 0) {
                    val activeColor = argbToComposeColor(activeColorArgb)
                    defaultItemColors.copy(selectedIconColor = activeColor, selectedTextColor = activeColor, selectedIndicatorColor = activeColor.copy(alpha = 0.16f))
                } else defaultItemColors
                // This builds on itemColors, so an active color and a text color can both apply,
                // to selected and unselected states.
                val finalItemColors = if (textColorArgb != 0) {
                    val textColor = argbToComposeColor(textColorArgb)
                    itemColors.copy(unselectedIconColor = textColor, unselectedTextColor = textColor)
                } else itemColors

                // onClick is remembered with activateTabAt and realIdx as keys, so one lambda is
                // reused across recompositions until either of them changes.
                scope.NavigationBarItem(
                    selected = isSelected,
                    onClick = remember(activateTabAt, realIdx) { { activateTabAt(realIdx) } },
                    icon = rememberComposableLambda(-134954329, true, { composer: Composer?, changed: Int ->
                        if (!composer!!.skipping || changed and 11 != 2) {
                            // A badge is drawn when there is badge text or the news flag is set;
                            // with news and no text, the Badge has no Text and shows as a plain
                            // dot.
                            if (badge.length > 0 || showDot) {
                                // Separate replace groups for the two branches keep their
                                // composition state apart when a badge appears or goes away.
                                composer.startReplaceGroup(496183491)
                                BadgedBox(
                                    badge = rememberComposableLambda(-976573622, true, { boxScope: BoxScope, composer: Composer?, changed: Int ->
                                        if (!composer!!.skipping || changed and 81 != 16) {
                                            Badge(
                                                content = rememberComposableLambda(447448567, true, { rowScope: RowScope, composer: Composer?, changed: Int ->
                                                    if (!composer!!.skipping || changed and 81 != 16) {
                                                        // Text is emitted only for non-empty badge text, so
                                                        // news-only tabs get an empty Badge.
                                                        if (badge.length > 0) Text(text = badge, fontFamily = chromeFontFamily)
                                                    } else composer.skipToGroupEnd()
                                                }, composer, 54),
                                                composer = composer,
                                                changed = 3072,
                                            )
                                        } else composer.skipToGroupEnd()
                                    }, composer, 54)
                                ) {
                                    // The tab label also serves as the icon's content description,
                                    // in both branches.
                                    MaterialIcon(iconName = icon, contentDescription = label)
                                }
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(496640183)
                                MaterialIcon(iconName = icon, contentDescription = label)
                                composer.endReplaceGroup()
                            }
                        } else composer.skipToGroupEnd()
                    }, composer, 54),
                    label = rememberComposableLambda(1427373738, true, { composer: Composer?, changed: Int ->
                        if (!composer!!.skipping || changed and 11 != 2) Text(text = label, fontFamily = chromeFontFamily)
                        else composer.skipToGroupEnd()
                    }, composer, 54),
                    modifier = itemModifier,
                    enabled = true,
                    alwaysShowLabel = true,
                    colors = finalItemColors,
                    composer = composer,
                    changed = changed and 14 or 1575936,
                )
            }
        }
    }
}
