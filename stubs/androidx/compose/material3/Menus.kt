// Stand-in for Material 3's dropdown menu, text button and top-bar scroll state: recorded nodes with their handlers.
package androidx.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnPolicy
import androidx.compose.foundation.layout.rowPolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit

/** The menu's items are composed only while [expanded]. */
@Composable
fun DropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    if (expanded) {
        emit(currentComposer, "DropdownMenu", modifier, columnPolicy(Arrangement.Top, Alignment.Start), { ColumnScopeInstance.content() }) {}
    }
}

@Composable
fun TextButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    emit(currentComposer, "TextButton", modifier, rowPolicy(Arrangement.Center, Alignment.CenterVertically), { RowScopeInstance.content() }) {
        this.enabled = enabled
        if (enabled) this.onClick = onClick
    }
}

/** How far the top bar has collapsed: 0 shown, 1 retracted. Nothing scrolls here, so it stays 0. */
class TopAppBarState(val collapsedFraction: Float = 0f)
