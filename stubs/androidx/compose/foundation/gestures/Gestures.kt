// Stand-in for foundation's gesture helpers over the pointer event stream.
package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Loops block without Compose's wait for all pointers up between gestures.
 */
suspend fun PointerInputScope.awaitEachGesture(block: suspend AwaitPointerEventScope.() -> Unit) =
    awaitPointerEventScope { while (currentCoroutineContext().isActive) block() }

suspend fun AwaitPointerEventScope.awaitFirstDown(): PointerInputChange {
    while (true) awaitPointerEvent().changes.firstOrNull { it.pressed }?.let { return it }
}
