/*
 * Fills an open dropdown menu with one entry per sub-item node, reading the label, icon,
 * destructive and disabled flags from each node's props. A tap sends the node's callback to
 * PHPBridge as a "tap" lifecycle event. It then closes the menu by writing false into the expanded
 * state the caller shares.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.meltetro.mobile.bridge.PHPBridge

class SubItemsMenuContent(
    private val subItems: java.util.ArrayList<NativeUINode>,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        for (sub in subItems) {
            val subProps = sub.props
            // A divider node becomes a single line, and its label, icon and flags are never read.
            if (subProps.getBool("divider")) {
                HorizontalDivider()
                continue
            }
            val itemLabel = subProps.getString("label", "")
            val itemIcon = subProps.getString("icon", "")
            val isDestructive = subProps.getBool("destructive")
            val destructiveColor = MaterialTheme.colorScheme.error
            val enabled = !subProps.getBool("disabled")
            // An empty icon name leaves leadingIcon null, so the item draws no leading icon.
            val leadingIconContent: (@Composable () -> Unit)? =
                if (itemIcon.isNotEmpty()) {
                    { DestructiveIconContent(isDestructive, itemIcon, destructiveColor)() }
                } else {
                    null
                }
            DropdownMenuItem(
                text = { ActionLabelContent(itemLabel, isDestructive, destructiveColor)() },
                onClick = remember(sub) {
                    {
                        // A node with no interaction event or no callback still closes the menu
                        // when tapped.
                        sub.interactionEvent?.callback?.let {
                            PHPBridge.callLifecycleEvent(
                                phpFunction = it,
                                type = "tap",
                            )
                        }
                        expanded.value = false
                    }
                },
                leadingIcon = leadingIconContent,
                enabled = enabled)
        }
    }

}
