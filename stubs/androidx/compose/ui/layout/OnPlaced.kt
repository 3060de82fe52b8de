// Stand-in additions for the native renderer core: onPlaced reports the node's last placement each composition.
package androidx.compose.ui.layout

import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier

fun Modifier.onPlaced(onPlaced: (LayoutCoordinates) -> Unit): Modifier = then(InfoElement { onPlaced(this) })
