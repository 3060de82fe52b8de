/*
 * Renders a NativeUINode tree in Compose. NodeView chooses one path per node: the type's
 * registered renderer when the node has no text, a width-resolved copy when it has variants or
 * responsive children, an animated swap for text, or else DefaultContainerNode.
 * DefaultContainerNode builds one Modifier chain from layout, style, press and shared-value props,
 * then emits an image, icon, text or child container. ResolvedNodeView calls back into NodeView
 * with the resolved node, and the overloads that take a Composer and changed flags forward to the
 * composable forms without using those flags.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltetro.mobile.ui.MaterialIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import kotlin.jvm.internal.Ref

/** Set by a composable that holds focus (a text field) to drop it before a press is sent. */
var clearFocus: (() -> Unit)? = null

/**
 * Renders [node]: by the renderer registered for its type, else its responsive variants resolved, else a
 * text change animated through [NodeContentTransitionFrame], else the default container. A null node draws nothing.
 */
@Composable
fun NodeView(node: NativeUINode?, modifier: Modifier = Modifier) {
    if (node == null) return
    val renderer = NativeRendererRegistry.get(node.type)
    // A String "text" prop outranks the type renderer, so that text changes can be animated; a
    // non-String value counts as no text.
    val text = node.props.map["text"] as? String
    when {
        // A registered renderer is used only for nodes without text, for example a node of that
        // type with no "text" prop.
        renderer != null && text == null -> renderer.Render(node, modifier)
        node.variants.isNotEmpty() || node.hasResponsiveChildren -> ResolvedNodeView(node, modifier)
        // Slide direction comes from parsing both strings as numbers: "3" to "5" or "abc" to "x"
        // slides forward, "5" to "3" slides back; the offset helper gets 0 for the entering side
        // and 1 for the leaving one.
        text != null -> AnimatedContent(
            targetState = text,
            modifier = modifier,
            transitionSpec = {
                val a = RendererFacade.numericValue(initialState)
                val b = RendererFacade.numericValue(targetState)
                val forward = a == null || b == null || b >= a
                (slideInHorizontally(initialOffsetX = NodeContentSlideOffset(forward, 0)) + fadeIn()) togetherWith
                    (slideOutHorizontally(targetOffsetX = NodeContentSlideOffset(forward, 1)) + fadeOut())
            },
            label = "node-text",
        ) { t -> NodeContentTransitionFrame(text, node, renderer).invoke(this, t, currentComposer, 0) }
        else -> DefaultContainerNode(node, modifier)
    }
}

/**
 * Bit 2 of default marks the modifier argument as omitted; that bit or a null modifier gives the
 * empty Modifier, so default = 2 ignores whatever was passed.
 */
fun NodeView(node: NativeUINode?, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
    NodeView(node, if (default and 2 != 0 || modifier == null) Modifier else modifier)

/** Renders the copy of [node] whose responsive variants won at the available width. */
@Composable
fun ResolvedNodeView(node: NativeUINode, modifier: Modifier) {
    // BoxWithConstraints exposes maxWidth, whose dp value as a Float picks the variant.
    BoxWithConstraints(modifier) {
        val resolved = node.resolved(maxWidth.value)
        // When resolution returns the same instance, sending it back to NodeView would route it to
        // ResolvedNodeView again without end, so it is drawn directly as a container.
        if (resolved === node) DefaultContainerNode(node, Modifier) else NodeView(resolved)
    }
}

/**
 * Forwards to the composable form; composer and changed are not used.
 */
fun ResolvedNodeView(node: NativeUINode, modifier: Modifier, composer: Composer, changed: Int) =
    ResolvedNodeView(node, modifier)

/** Draws a node's own box (size, background, border, press handling, shared values) around its text, icon, image or children. */
@Composable
fun DefaultContainerNode(node: NativeUINode, modifier: Modifier) {
    val layout = node.layout
    val style = node.style
    val props = node.props
    var m = modifier
    if (layout != null) {
        // Margins go first in the chain, so the size, background, border and click area all sit
        // inside them.
        m = m.padding(start = layout.marginLeft.dp, top = layout.marginTop.dp, end = layout.marginRight.dp, bottom = layout.marginBottom.dp)
        // Mode 1 is a fixed size in dp and mode 2 a percentage: width 50 gives fillMaxWidth(0.5f).
        // Any other mode leaves the size to the content, and height follows the same rule.
        m = when (layout.widthMode) { 1 -> m.width(layout.width.dp); 2 -> m.fillMaxWidth(layout.width / 100f); else -> m }
        m = when (layout.heightMode) { 1 -> m.height(layout.height.dp); 2 -> m.fillMaxHeight(layout.height / 100f); else -> m }
    }
    if (style != null) {
        // An opacity of 1 or more adds no alpha layer.
        if (style.opacity < 1f) m = m.alpha(style.opacity)
        // A colour of 0 means no background; the shape comes from borderRadius and the node's
        // props.
        if (style.bgColor != 0) m = m.background(argbToComposeColor(style.bgColor), nodeShape(style.borderRadius, props))
        // A border needs both a positive width and a non-zero colour; "dashed" selects kind 1,
        // "dotted" kind 2, and anything else kind 0.
        if (style.borderWidth > 0f && style.borderColor != 0) {
            val color = argbToComposeColor(style.borderColor)
            val kind = when (props.getString("borderStyle")) { "dashed" -> 1; "dotted" -> 2; else -> 0 }
            m = m.drawBehind {
                // The path is rebuilt on every draw from the current size, with radius and width
                // converted from dp to px, so a resized node gets a matching border.
                val run = NodeBorder.stroke(kind, size.width, size.height, style.borderRadius.dp.toPx(), style.borderWidth.dp.toPx())
                drawPath(run.path, color, style = run.stroke)
            }
        }
    }
    // Press handling is added only when a handler id is non-zero. onLongClick stays null without a
    // long-press id, and the shared interaction source drives PressFeedbackElement, which defaults
    // to scale 0.96, opacity 0.8 and no vertical shift.
    if (node.onPress != 0 || node.onLongPress != 0) {
        val source = remember { MutableInteractionSource() }
        m = m.combinedClickable(
            interactionSource = source,
            indication = null,
            onLongClick = if (node.onLongPress != 0) NodePressLambda(node.onLongPress, node.id, 1) else null,
            onClick = NodePressLambda(node.onPress, node.id, 0),
        ).then(PressFeedbackElement(source, props.getFloat("pressScale", 0.96f), props.getFloat("pressOpacity", 0.8f), props.getFloat("pressTranslateY", 0f)))
    }
    // Shared-value props ("__sv:<id>|…") drive a graphics layer and follow writes to their state.
    val sv = listOf("opacity", "translateX", "translateY", "scale", "rotate").map { k ->
        (props.map[k] as? String)?.let { SharedValueStore.evaluate(it, if (k == "opacity" || k == "scale") 1f else 0f) }
    }
    // A layer is added only when at least one of the five props evaluated. Missing values fall
    // back to 1 for opacity and scale and to 0 for translateX, translateY and rotate, in that
    // index order, and the BooleanRef records whether opacity itself was shared.
    if (sv.any { it != null }) {
        val block = NodeLayerAndPlacementLambda(Ref.BooleanRef().apply { element = sv[0] != null }, Ref.FloatRef().apply { element = sv[0] ?: 1f },
            Ref.FloatRef().apply { element = sv[1] ?: 0f }, Ref.FloatRef().apply { element = sv[2] ?: 0f },
            Ref.FloatRef().apply { element = sv[3] ?: 1f }, Ref.FloatRef().apply { element = sv[4] ?: 0f }, 0)
        // graphicsLayer needs the lambda under its receiver type, so it is cast.
        @Suppress("UNCHECKED_CAST")
        m = m.graphicsLayer(block as GraphicsLayerScope.() -> Unit)
    }
    // Inner padding goes last, so it insets the content inside the background, border and click
    // area.
    if (layout != null) m = m.padding(start = layout.paddingLeft.dp, top = layout.paddingTop.dp, end = layout.paddingRight.dp, bottom = layout.paddingBottom.dp)
    // A String "label" stands in when there is no text.
    val text = (props.map["text"] ?: props.map["label"]) as? String
    // Container direction is 1 for "row" and 0 for "column"; other types take
    // layout.flexDirection, or 0 when there is no layout.
    when {
        node.type == "image" -> {
            val src = props.getString("src")
            // Keyed on src, the load restarts when src changes and stays null until it finishes. A
            // bad URL, an IO error or undecodable bytes all give null, so an empty Box with the
            // same modifier keeps the node's size.
            val bitmap = produceState<ImageBitmap?>(null, src) {
                value = withContext(Dispatchers.IO) { runCatching { URL(src).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }?.asImageBitmap()
            }.value
            if (bitmap != null) Image(bitmap, props.map["label"] as? String, m) else Box(m)
        }
        // Icons use the "name" prop, and "label" serves as their content description.
        node.type == "icon" -> MaterialIcon(name = props.getString("name"), contentDescription = props.map["label"] as? String, modifier = m)
        // A colour of 0 means unset and falls back to -0x1000000, which is opaque black as ARGB;
        // the font size defaults to 14sp.
        text != null -> Text(text = text, modifier = m, color = argbToComposeColor(props.getColor("color").let { if (it == 0) -0x1000000 else it }),
            fontSize = props.getFloat("fontSize", 14f).sp)
        else -> NodeDefaultContainerLambda(
            when (node.type) { "row" -> 1; "column" -> 0; else -> layout?.flexDirection ?: 0 }, m, node,
        ).invoke(currentComposer, 0)
    }
}

/**
 * Forwards to the composable form; composer and changed are not used.
 */
fun DefaultContainerNode(node: NativeUINode, modifier: Modifier, composer: Composer, changed: Int) =
    DefaultContainerNode(node, modifier)
