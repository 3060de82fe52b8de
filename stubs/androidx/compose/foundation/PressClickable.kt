// Stand-in additions for the native renderer core: a click that also reports its press (down, then up 100 ms later) to an interaction source.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.combinedClickable(interactionSource: MutableInteractionSourceImpl?, indication: Any?, enabled: Boolean = true,
                               onLongClick: (() -> Unit)? = null, onClick: () -> Unit): Modifier = then(InfoElement {
    val node = this
    fun pressed(handler: () -> Unit) = {
        if (interactionSource != null) node.composition?.scope?.launch {
            val press = PressInteraction.Press(Offset(node.width / 2f, node.height / 2f))
            interactionSource.emit(press)
            delay(100)
            interactionSource.emit(PressInteraction.Release(press))
        }
        handler()
    }
    this.enabled = enabled
    this.onClick = pressed(onClick)
    if (onLongClick != null) this.onLongClick = pressed(onLongClick)
})
