/*
 * One class supplies two callbacks: a graphics-layer block that applies animated values held in
 * shared refs, and a placement block for a Box layout. The six slots are untyped and cast per
 * classId, so the creator must fill them in exactly the order each branch reads them. Refs are
 * read at invoke time, so later writes to them take effect on the next call.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

// classId 0 applies the node's animation values to a graphics layer; any other id places Box children.
internal class NodeLayerAndPlacementLambda(private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?, private val fifth: Any?, private val sixth: Any?, private val classId: Int) : Function1<Any, Any?> {

    override fun invoke(obj: Any): Any? {
        when (classId) {
            0 -> {
                val applyAnimAlpha = first as Ref.BooleanRef
                val animAlpha = second as Ref.FloatRef
                val animTx = third as Ref.FloatRef
                val animTy = fourth as Ref.FloatRef
                val animScale = fifth as Ref.FloatRef
                val animRotate = sixth as Ref.FloatRef
                val graphicsLayer = obj as ReusableGraphicsLayerScope
                // When the flag is false, alpha is left as it was and only the transform is
                // animated.
                if (applyAnimAlpha.element) {
                    graphicsLayer.alpha = animAlpha.element
                }
                val density = graphicsLayer.density
                // Translations are scaled by density, so a value of 4 at density 2.5 moves the
                // layer 10 pixels.
                graphicsLayer.translationX = animTx.element * density
                graphicsLayer.translationY = density * animTy.element
                // One scale value drives both axes, which keeps the proportions.
                graphicsLayer.scaleX = animScale.element
                graphicsLayer.scaleY = animScale.element
                graphicsLayer.rotationZ = animRotate.element
            }

            else -> {
                val placeables = first as Array<Placeable?>
                val measurables = second as List<Measurable>?
                val measureScope = third as MeasureScope
                val boxWidth = fourth as Ref.IntRef
                val boxHeight = fifth as Ref.IntRef
                val boxMeasurePolicy = sixth as BoxMeasurePolicy
                val placementScope = obj as Placeable.PlacementScope
                var i = 0
                // Placeables and measurables are index-aligned: the third placeable is placed with
                // the third measurable. The list must therefore be non-null and at least as long
                // as the array, and no array entry may be null.
                for (placeable in placeables) {
                    placeInBox(
                        placementScope,
                        placeable as Placeable,
                        measurables!![i],
                        measureScope.layoutDirection,
                        boxWidth.element,
                        boxHeight.element,
                        boxMeasurePolicy.alignment
                    )
                    i++
                }
            }
        }
        return Unit
    }
}
