/*
 * Lays out native UI nodes as flexbox containers in Compose. FlexContainer splits the children
 * into flow children and absolutely positioned ones, measures the flow body first and then sizes
 * every overlay to exactly that body. FlexRow and FlexColumn map justifyContent codes to
 * arrangements and wrap each child in AnimatedLayoutChild, which shares one LayoutAnimationState
 * per container. That state's settled flag is set by an effect after the first composition, so
 * later children are created with a different flag than the first ones. Composition locals pass
 * definite-width, safe-area and available-size values down to descendants.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Whether the composing child's width is definite (fixed or grown), not content-sized. */
val LocalDefiniteWidth = compositionLocalOf { false }
/**
 * Safe-area insets default to 0 when no ancestor provides them.
 */
val LocalSafeAreaTop = compositionLocalOf { 0f }
val LocalSafeAreaBottom = compositionLocalOf { 0f }
val LocalSafeAreaLeft = compositionLocalOf { 0f }
val LocalSafeAreaRight = compositionLocalOf { 0f }
/**
 * Available width and height default to positive infinity when no ancestor provides them.
 */
val LocalAvailableWidth = compositionLocalOf { Float.POSITIVE_INFINITY }
val LocalAvailableHeight = compositionLocalOf { Float.POSITIVE_INFINITY }

/** Spring-free move used when a child's placement changes. */
val LayoutPlacementSpec: FiniteAnimationSpec<IntOffset> = tween(durationMillis = 250)

/** A row child's width is definite when fixed in points or grown by flexGrow. */
fun rowChildDefinite(node: NativeUINode): Boolean =
    node.layout?.let { it.widthMode == 1 || it.flexGrow > 0f } ?: false

/** Flexbox container: row (direction 1) or column children, with absolutely positioned ones laid over them. */
fun FlexContainer(flexDirection: Int, justifyContent: Int, alignItems: Int, gap: Float, flexWrap: Int,
    childNodes: List<NativeUINode>, modifier: Modifier, composer: Composer, changed: Int) {
    // A node with no layout stays in flow, because null differs from 1, so every absolute child
    // has a layout and the !! below holds.
    val (flow, absolute) = childNodes.partition { it.layout?.positionType != 1 }
    // Order matters: the flow body is emitted first and becomes measurables[0], followed by one
    // Layout per absolute child.
    Layout(content = {
        if (flexDirection == 1) FlexChildrenContent(flexDirection, justifyContent, gap, alignItems, flow, Modifier, 0, 1).invoke(composer, 0)
        else FlexColumnContent(flexDirection, justifyContent, gap, flow, Modifier, 0).invoke(composer, 0)
        absolute.forEach { child ->
            val childLayout = child.layout!!
            // NaN edges count as unset; orZero turns them into 0, and the four flags record which
            // edges were set.
            Layout(content = { NodeView(child) }, measurePolicy = AbsolutePositionedMeasurePolicy(
                childLayout.positionLeft.orZero(), childLayout.positionTop.orZero(), childLayout.positionRight.orZero(), childLayout.positionBottom.orZero(),
                !childLayout.positionLeft.isNaN(), !childLayout.positionRight.isNaN(), !childLayout.positionTop.isNaN(), !childLayout.positionBottom.isNaN()))
        }
    }, modifier = modifier) { measurables, constraints ->
        val body = measurables[0].measure(constraints)
        // Each overlay is measured with fixed constraints equal to the body's size; for a 300x200
        // body, every overlay gets exactly 300x200.
        val overlays = measurables.drop(1).map { it.measure(Constraints.fixed(body.width, body.height)) }
        // The container takes the flow body's size, and absolute children never enlarge it.
        layout(body.width, body.height) {
            body.place(0, 0)
            // Overlays are placed after the body, so they draw above it.
            overlays.forEach { it.place(0, 0) }
        }
    }
}

/**
 * Only NaN becomes 0; infinities and negatives pass through unchanged.
 */
private fun Float.orZero() = if (isNaN()) 0f else this

/** Flex row measured by [KeptWidthsFirstRowPolicy]; flexGrow is the weight, flexShrink 0 keeps the width. */
fun FlexRow(flexDirection: Int, justifyContent: Int, gap: Float, alignItems: Int, childNodes: List<NativeUINode>,
    modifier: Modifier, composer: Composer, changed: Int) {
    val scope = rememberCoroutineScope()
    // One state per composed row, whose animations run in a scope that is cancelled when the row
    // leaves composition.
    val state = remember { LayoutAnimationState(scope) }
    // Codes 1 to 3 pick fixed arrangements; any other code, such as 0, spaces children by gap, so
    // gap has no effect for codes 1 to 3.
    val arrangement = when (justifyContent) {
        1 -> Arrangement.Center
        2 -> Arrangement.End
        3 -> Arrangement.SpaceBetween
        else -> Arrangement.spacedBy(gap.dp)
    }
    // alignItems 0, 1 and 2 give top, centre and bottom. Any other code gives null, which each
    // child spec replaces with top while the policy receives the null.
    val alignment = verticalBias(alignItems)
    Layout(content = {
        childNodes.forEach { child ->
            val spec = RowChildSpec(child.layout?.flexGrow ?: 0f, child.layout?.flexShrink == 0f, alignment ?: BiasAlignment.Vertical(-1f))
            // The spec is attached as the child's layoutId so the measure policy can read each
            // child's weight, no-shrink flag and alignment.
            AnimatedLayoutChild(child, state, Thread_jvmKt.rememberComposableLambda(-500737514,
                FlexRowContent(0, Modifier.layoutId(spec), child), composer), composer, 0)
        }
    }, modifier = modifier, measurePolicy = KeptWidthsFirstRowPolicy(arrangement, alignment))
    // Keyed on state, this runs once after the first composition, marking that later-added
    // children arrive after the first pass.
    LaunchedEffect(state) { state.settled = true }
}

private fun verticalBias(alignItems: Int): BiasAlignment.Vertical? = when (alignItems) {
    0 -> BiasAlignment.Vertical(-1f)
    1 -> BiasAlignment.Vertical(0f)
    2 -> BiasAlignment.Vertical(1f)
    else -> null
}

/** Flex column; children's widths are definite when the column's is. */
fun FlexColumn(flexDirection: Int, justifyContent: Int, gap: Float, childNodes: List<NativeUINode>,
    modifier: Modifier, composer: Composer, changed: Int) {
    val scope = rememberCoroutineScope()
    val state = remember { LayoutAnimationState(scope) }
    val arrangement = when (justifyContent) {
        1 -> Arrangement.Center
        // Code 2 is Bottom here, where the row uses End.
        2 -> Arrangement.Bottom
        3 -> Arrangement.SpaceBetween
        else -> Arrangement.spacedBy(gap.dp)
    }
    // A child is definite if this column's width is, or if the child's own widthMode is 1.
    val definite = LocalDefiniteWidth.current
    Column(modifier = modifier, verticalArrangement = arrangement) {
        childNodes.forEach { child ->
            AnimatedLayoutChild(child, state, Thread_jvmKt.rememberComposableLambda(979190513,
                FlexColumnAnimatedContent(definite || child.layout?.widthMode == 1, child, Modifier), composer), composer, 0)
        }
    }
    LaunchedEffect(state) { state.settled = true }
}

/** One flex child slot: the child's node with the animated modifier before its own. */
@Composable
fun FlexSlotContent(node: NativeUINode, animated: Modifier, alignment: BiasAlignment.Vertical, childMod: Modifier) {
    NodeView(node, animated.then(childMod))
}

/**
 * One child of a layout-animating container: children added after the first pass fade in, and a moved
 * child slides from its old place with [LayoutPlacementSpec].
 */
fun AnimatedLayoutChild(node: NativeUINode, state: LayoutAnimationState, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
    // Motions are keyed by node id and kept across recompositions; nodes sharing an id share one
    // motion.
    val motion = state.children.getOrPut(node.id) { ChildMotion(state.settled) } as ChildMotion
    val target = motion.target.value
    // Keyed on the motion object, so the alpha animation starts once per motion.
    LaunchedEffect(motion) { motion.alpha.animateTo(1f) }
    LaunchedEffect(target) {
        // A null target means no placement has been recorded yet.
        if (target == null) return@LaunchedEffect
        // The first target creates an Animatable already at that target, so nothing moves then;
        // later targets reuse it and animate from its current value.
        val anim = motion.placement ?: Animatable(target).also { motion.placement = it }
        // Launched in the container's scope rather than this effect's, so a restart of this effect
        // does not cancel the running move.
        state.scope.launch { animateLayoutPlacement(anim, target) }
    }
    // The layout places the child at the target, so offsetting by value minus target draws it at
    // the animated spot; value (0,100) against target (0,40) gives (0,60), which shrinks to zero.
    @Suppress("UNCHECKED_CAST")
    val animated = Modifier.onPlaced(ChildMotionUpdate(motion, 0) as (LayoutCoordinates) -> Unit)
        .offset { motion.placement?.let { it.value - it.targetValue } ?: IntOffset.Zero }
        .graphicsLayer(ChildMotionUpdate(motion, 1) as GraphicsLayerScope.() -> Unit)
    content.invoke(animated, composer, 6)
}

/** The mobile chrome for the current state: the first state's tree at index 0, else the second's. */
@Composable
fun MobileChromeBranch(firstState: MutableState<*>, indexState: MutableIntState, secondState: MutableState<*>) {
    // Any index other than 0 picks the second state; a value that is not a NativeUINode is passed
    // as null.
    NodeView((if (indexState.intValue == 0) firstState else secondState).value as? NativeUINode)
}
