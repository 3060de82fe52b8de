// Stand-in for foundation's interactions: a flow of press events.
package androidx.compose.foundation.interaction

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.flow.MutableSharedFlow

interface Interaction

object PressInteraction {
    /**
     * Drops pressPosition, which Compose's Press exposes as a property.
     */
    class Press(pressPosition: Offset) : Interaction
    class Release(val press: Press) : Interaction
    class Cancel(val press: Press) : Interaction
}

class MutableInteractionSourceImpl {
    val interactions = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)
    suspend fun emit(interaction: Interaction) = interactions.emit(interaction)
}
