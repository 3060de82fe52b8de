/*
 * A single callable type covers several deferred actions. Its target is cast according to kind, so
 * the target passed in must match the kind, or the cast throws.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.runtime.MutableState

// Deferred action selected by kind:
//   0 - submit the current query text when a submit callback is set,
//   1 - line index of a text offset,
//   2 - press event for a search item,
//   else - select the tab at the given index.
internal class NativeTabAction(
    private val value: Int,
    private val target: Any?,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val query = target as MutableState<String>
                // A submit id of zero means no callback, so nothing is sent.
                if (value != 0) NativeElementBridge.sendSubmitEvent(value, 0, query.value)
            }
            // Only this kind returns a real value. For example, an offset on the third line
            // returns 2, because line indices start at 0.
            1 -> return (target as SelectableInfo).textLayoutResult.multiParagraph.getLineForOffset(value)
            2 -> NativeElementBridge.sendPressEvent(value, (target as NativeUINode).id)
            else -> (target as TabSelectionHandler).invoke(value)
        }
        // All the other kinds return Unit, so the caller always gets a value of type Any.
        return Unit
    }
}
