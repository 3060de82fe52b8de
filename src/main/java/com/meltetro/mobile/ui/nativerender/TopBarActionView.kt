/*
 * One top-bar action: an icon button (icon prop) or a text button, pressing it sends the action's
 * press; an action with children opens them as a sub-items menu instead.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltetro.mobile.ui.MaterialIcon
import org.json.JSONObject

@Composable
fun TopBarActionView(action: NativeUINode) {
    val icon = action.props.getString("icon", "")
    val label = action.props.getString("label", "")
    val subItems = ArrayList(action.children)
    val expanded = remember(action) { mutableStateOf(false) }
    val onClick: () -> Unit = if (subItems.isEmpty()) PressActionLambda(action, 0) else ({ expanded.value = true })
    Box {
        if (icon.isNotEmpty()) {
            IconButton(onClick = onClick) { TopBarActionGlyph(action, icon, label) }
        } else {
            TextButton(onClick = onClick) { TextButtonContent(false, action, icon, label)() }
        }
        if (subItems.isNotEmpty()) {
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                SubItemsMenuContent(subItems, expanded)()
            }
        }
    }
}

fun TopBarActionView(action: NativeUINode, composer: Composer, changed: Int) = TopBarActionView(action)

/** The Material icon named [icon]; without one, the action's "image" drawn as an image node. */
@Composable
fun TopBarActionGlyph(action: NativeUINode, icon: String, a11yLabel: String?) {
    val image = action.props.getString("image", "")
    if (icon.isEmpty() && image.isNotEmpty()) {
        val imageNode = NativeUINode(action.id, "image", null, null, GenericProps(mapOf("src" to image, "label" to a11yLabel)), 0, 0, emptyList(), emptyList())
        NodeView(imageNode, Modifier.size(24.dp))
    } else {
        MaterialIcon(name = icon, contentDescription = a11yLabel)
    }
}

fun TopBarActionGlyph(action: NativeUINode, icon: String, a11yLabel: String?, composer: Composer, changed: Int) =
    TopBarActionGlyph(action, icon, a11yLabel)

/** A sub-item's interaction: the PHP function that a tap calls. */
class NativeInteractionEvent(val callback: String?)

/** From the node's "interaction_event" prop, an object holding "callback". */
val NativeUINode.interactionEvent: NativeInteractionEvent?
    get() = (props.map["interaction_event"] as? JSONObject)?.let { NativeInteractionEvent(it.optString("callback").ifEmpty { null }) }
