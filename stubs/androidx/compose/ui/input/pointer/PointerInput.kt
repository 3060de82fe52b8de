// Stand-in for Compose's pointer input: handlers receive the taps that LayoutNode.click/longClick feed them.
package androidx.compose.ui.input.pointer

import androidx.compose.ui.InfoElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.channels.ReceiveChannel

enum class PointerEventPass { Initial, Main, Final }

class PointerInputChange(val id: Long, val position: Offset, val pressed: Boolean)

class PointerEvent(val changes: List<PointerInputChange>)

interface AwaitPointerEventScope : Density {
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
}

interface PointerInputScope : Density {
    suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R
}

fun interface PointerInputEventHandler {
    suspend operator fun PointerInputScope.invoke()
}

/** Delivers the events of [events] until it is closed. */
internal class ChannelPointerScope(private val events: ReceiveChannel<PointerEvent>, override val density: Float) : PointerInputScope, AwaitPointerEventScope {
    override suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R = block()
    override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent = events.receive()
}

fun Modifier.pointerInput(key1: Any?, block: PointerInputEventHandler): Modifier = then(InfoElement { pointerHandlers.add(block) })
