/*
 * Draws the bottom tab chrome of a root tab screen, and draws nothing at all while the tab bar is
 * hidden or hidden for a push. When it is shown, a column stacks an optional rounded accessory
 * surface above either a custom presenter or a Material navigation bar. The selected index is read
 * from the shared selection state, so a change to it recomposes this block. Drawing the
 * items and activating a tab are handed on to NavigationBarItemsContent.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

class NativeRootTabsBottomBar(
    private val hideTabBar: Boolean,
    private val hiddenForPush: Boolean,
    private val accessory: NativeUINode?,
    private val customPresenter: (@Composable (NativeTabPresentationContext) -> Unit)?,
    private val presentationConfiguration: NativeTabPresentationConfiguration?,
    tabList: ArrayList<*>,
    private val tabIds: ArrayList<String>,
    unusedLambda: Any,
    private val bgArgb: Int,
    private val selection: MutableIntState,
    private val activeTabId: String,
    private val visibleTabEntries: ArrayList<IndexedValue<NativeUINode>>,
    private val activateTabAt: (Int) -> Unit,
    private val activeColorArgb: Int,
    private val textColorArgb: Int,
    private val chromeFontFamily: FontFamily?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both flags must be false, and either one alone removes the accessory as well as the bar,
        // since both live inside this column.
        if (!hideTabBar && !hiddenForPush) {
            Column {
                // The first child of the accessory node sits above the tab bar.
                accessory?.children?.firstOrNull()?.let { accessoryContent ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        ),
                        color = MaterialTheme.colorScheme.surfaceContainerHigh,
                        tonalElevation = 3.dp,
                        shadowElevation = 4.dp,
                    ) {
                        accessoryContent.content()
                    }
                }
                // The custom presenter is used only when presentationConfiguration is also
                // non-null: if it is null, the inner let yields null, the Elvis falls through and
                // the standard navigation bar is drawn instead.
                customPresenter?.let { presenter ->
                    presentationConfiguration?.let {
                        presenter(
                            NativeTabPresentationContext(
                                sourceIdentifier = tabIds.getOrElse(selection.intValue) { activeTabId },
                                selectedTabIdentifier = "${ tabIds.getOrElse(selection.intValue) { activeTabId } }#${ selection.intValue }",
                            ),
                        )
                    }
                } ?: run {
                    NavigationBar(
                        containerColor = if (bgArgb != 0) {
                            argbToComposeColor(bgArgb)
                        } else NavigationBarDefaults.containerColor,
                        content = NavigationBarItemsContent(
                            visibleTabEntries,
                            activateTabAt,
                            selection,
                            activeColorArgb,
                            textColorArgb,
                            chromeFontFamily,
                        ),
                    )
                }
            }
        }
    }
}
