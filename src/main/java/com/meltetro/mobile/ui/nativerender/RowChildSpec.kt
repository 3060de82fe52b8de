/*
 * A value type holding a row child's weight, width flag and vertical alignment, with equality
 * defined over all three.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.ui.BiasAlignment

internal class RowChildSpec(val weight: Float, val keepsWidth: Boolean, val alignment: BiasAlignment.Vertical) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is RowChildSpec) {
                // The weight is compared with compareTo, so NaN weights compare equal.
                return weight.compareTo(other.weight) == 0 && keepsWidth == other.keepsWidth && alignment == other.alignment
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val m = (weight.hashCode() * 31 + this.keepsWidth.hashCode()) * 31
        // Hashing the alignment's bias stays consistent with equals, because equal vertical
        // alignments have equal bias.
        return m + alignment.bias.hashCode()
    }

    override fun toString(): String {
        return "RowChildSpec(weight=" + weight + ", keepsWidth=" + keepsWidth + ", alignment=" + alignment + ")"
    }
}
