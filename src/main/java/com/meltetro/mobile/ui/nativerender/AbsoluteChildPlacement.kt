/*
 * Places every measured child of an absolutely positioned box at one shared offset, computed from
 * the box's pixel insets.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.ui.layout.Placeable

import java.util.ArrayList

class AbsoluteChildPlacement(
    val placeables: ArrayList<Placeable>,
    val hasLeft: Boolean,
    val leftPx: Int,
    val hasRight: Boolean,
    val parentWidth: Int,
    val rightPx: Int,
    val hasTop: Boolean,
    val topPx: Int,
    val hasBottom: Boolean,
    val parentHeight: Int,
    val bottomPx: Int
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        for (placeable: Placeable in placeables) {
            with(placementScope) {
                placeable.place(
                    when {
                        // Left wins when both horizontal edges are set, because the measure policy
                        // has already stretched the width to fit between them.
                        hasLeft -> leftPx
                        // Right anchoring keeps the child's right edge rightPx from the parent's:
                        // with width 400, a child of 100 and right 16, x is 284.
                        hasRight -> parentWidth - placeable.width - rightPx
                        else -> 0
                    },
                    when {
                        hasTop -> topPx
                        // The same rule applies vertically: height 800, a child of 50 and bottom
                        // 30 give y 720. With no vertical edge, the child sits at the top.
                        hasBottom -> parentHeight - placeable.height - bottomPx
                        else -> 0
                    }
                )
            }
        }
    }
}
