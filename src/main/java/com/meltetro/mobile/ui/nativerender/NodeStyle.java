/*
 * Holds a node's visual style as an immutable value: background and border colours as ints, plus
 * the border radius, border width, opacity and elevation as floats. Equality and hashing cover all
 * six fields, so two styles match only when every value does.
 */
package com.meltetro.mobile.ui.nativerender;


public final class NodeStyle {
    public final int bgColor;
    public final float borderRadius;
    public final float borderWidth;
    public final int borderColor;
    public final float opacity;
    public final float elevation;

    /**
     * Parameters put the four floats first and the two colour ints last, which is not the field
     * order. For example, new NodeStyle(8f, 1f, 0.5f, 2f, bg, border) gives radius 8, width 1,
     * opacity 0.5 and elevation 2.
     */
    public NodeStyle(float borderRadius, float borderWidth, float opacity, float elevation, int bgColor,
            int borderColor) {
        this.bgColor = bgColor;
        this.borderRadius = borderRadius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.opacity = opacity;
        this.elevation = elevation;
    }

    /**
     * Floats go through Float.compare, so NaN matches NaN and 0.0f does not match -0.0f.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NodeStyle)) {
            return false;
        }
        NodeStyle style = (NodeStyle) o;
        if (bgColor != style.bgColor) {
            return false;
        }
        if (Float.compare(borderRadius, style.borderRadius) != 0) {
            return false;
        }
        if (Float.compare(borderWidth, style.borderWidth) != 0) {
            return false;
        }
        if (borderColor != style.borderColor) {
            return false;
        }
        if (Float.compare(opacity, style.opacity) != 0) {
            return false;
        }
        if (Float.compare(elevation, style.elevation) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order, from bgColor through to opacity, each step
     * adding the field's hash and multiplying by 31, then adds elevation's hash last; this keeps equal styles hashing alike.
     */
    public final int hashCode() {
        int bgColorHash = Integer.hashCode(bgColor);

        int borderHash = ((bgColorHash * 31 + Float.hashCode(borderRadius)) * 31 + Float.hashCode(borderWidth)) * 31;

        int opacityHash = ((borderColor + borderHash) * 31 + Float.hashCode(opacity)) * 31;

        return Float.hashCode(elevation) + opacityHash;
    }

    public final String toString() {
        return "NodeStyle(bgColor=" + bgColor + ", borderRadius=" + this.borderRadius + ", borderWidth=" + borderWidth
                +
                ", borderColor=" + this.borderColor + ", opacity=" + this.opacity + ", elevation=" + this.elevation
                + ")";
    }
}
