// Stand-in for Compose's pointer input types (an event handler's scope and its events).
package androidx.compose.ui.input.pointer

import androidx.compose.ui.unit.Density

enum class PointerEventPass { Initial, Main, Final }

class PointerInputChange(val pressed: Boolean)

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
