// Stand-in for Compose's layout API: measure policies run on the children's measurables; placements are recorded on the nodes.
package androidx.compose.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.ParentDataElement
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.node.LayoutElement
import androidx.compose.ui.node.emit
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

interface Measurable {
    val parentData: Any?
    fun measure(constraints: Constraints): Placeable
}

abstract class Placeable {
    var width = 0; protected set
    var height = 0; protected set

    /** Places this at an absolute position (relative to the root). */
    internal abstract fun placeAt(x: Int, y: Int, layer: ReusableGraphicsLayerScope?)

    open class PlacementScope internal constructor(internal val x: Int, internal val y: Int, internal val parentWidth: Int, val layoutDirection: LayoutDirection) {
        // zIndex is ignored, so placement order alone decides drawing, whereas Compose orders
        // children by zIndex.
        fun Placeable.place(x: Int, y: Int, zIndex: Float = 0f) = placeAt(this@PlacementScope.x + x, this@PlacementScope.y + y, null)
        fun Placeable.place(position: IntOffset, zIndex: Float = 0f) = place(position.x, position.y)
        fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float = 0f) =
            place(if (layoutDirection == LayoutDirection.Rtl) parentWidth - width - x else x, y)
        // Only the layer's alpha is used later, multiplied into the node's alpha; Compose also
        // applies scale, translation and rotation, and honours zIndex.
        fun Placeable.placeWithLayer(x: Int, y: Int, zIndex: Float = 0f, layerBlock: GraphicsLayerScope.() -> Unit) =
            placeAt(this@PlacementScope.x + x, this@PlacementScope.y + y, ReusableGraphicsLayerScope().apply(layerBlock))
    }
}

interface AlignmentLine

interface MeasureResult {
    val width: Int
    val height: Int
    val alignmentLines: Map<AlignmentLine, Int> get() = emptyMap()
    fun placeChildren() {}
}

internal class LayoutResult(override val width: Int, override val height: Int, val block: Placeable.PlacementScope.() -> Unit) : MeasureResult

interface MeasureScope : Density {
    val layoutDirection: LayoutDirection
    /**
     * alignmentLines is dropped and the result always reports none, unlike Compose, which passes
     * the given lines on.
     */
    fun layout(width: Int, height: Int, alignmentLines: Map<AlignmentLine, Int> = emptyMap(), placementBlock: Placeable.PlacementScope.() -> Unit): MeasureResult =
        LayoutResult(width, height, placementBlock)
}

fun interface MeasurePolicy {
    fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult
}

interface LayoutCoordinates {
    val size: IntSize
    val parentLayoutCoordinates: LayoutCoordinates?
    fun localPositionOf(sourceCoordinates: LayoutCoordinates, relativeToSource: Offset): Offset
}

fun Modifier.layout(measure: MeasureScope.(Measurable, Constraints) -> MeasureResult): Modifier =
    then(LayoutElement { s, m, c -> s.measure(m, c) })

val Measurable.layoutId: Any? get() = (parentData as? LayoutIdParentData)?.layoutId

interface LayoutIdParentData { val layoutId: Any }

fun Modifier.layoutId(layoutId: Any): Modifier = then(ParentDataElement { object : LayoutIdParentData { override val layoutId = layoutId } })

@Composable
fun Layout(content: @Composable () -> Unit, modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    emit(currentComposer, "Layout", modifier, measurePolicy, content) {}
}

@Composable
fun Layout(modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    emit(currentComposer, "Layout", modifier, measurePolicy, null) {}
}

interface ContentScale {
    companion object {
        val Crop = object : ContentScale {}
        val Fit = object : ContentScale {}
    }
}
