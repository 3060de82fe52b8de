/*
 * Holds one node's full layout input as an immutable value: its size with modes, padding, margins,
 * flex factors, alignment, gaps, bounds, position offsets, display, overflow, direction and aspect
 * ratio. Every field is final and set once by the single constructor, so an instance never changes
 * after it is built. Equality, hashing and the text form each walk all thirty-eight fields in
 * declaration order. Two layouts are therefore equal only when every value matches, which lets
 * callers compare layouts, or use them as keys, by value rather than by identity.
 */
package com.meltetro.mobile.ui.nativerender;


/**
 * Adding a field means updating the constructor, equals, hashCode and toString together; missing
 * one breaks the rule that equal objects share a hash, or leaves the field out of log output.
 */
public final class NodeLayout {
    /**
     * Width and height each come paired with an int mode; equality treats value and mode
     * separately, so the same width of 100 with a different widthMode is a different layout.
     */
    public final float width;
    public final int widthMode;
    public final float height;
    public final int heightMode;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final float paddingLeft;
    public final float marginTop;
    public final float marginRight;
    public final float marginBottom;
    public final float marginLeft;
    /**
     * Flex factors are stored as given with no range check, so negative or NaN values pass through
     * unchanged.
     */
    public final float flexGrow;
    public final float flexShrink;
    public final int alignSelf;
    public final int alignItems;
    public final int justifyContent;
    public final float gap;
    public final int safeArea;
    /**
     * Min and max bounds are kept independently; nothing here checks their order, so a minWidth of
     * 200 with a maxWidth of 100 is stored as is.
     */
    public final float minWidth;
    public final float minHeight;
    public final float maxWidth;
    public final float maxHeight;
    /**
     * The basis is paired with its own mode, in the same way as width and height.
     */
    public final float flexBasis;
    public final int flexBasisMode;
    public final int flexWrap;
    public final int flexDirection;
    public final int positionType;
    /**
     * Offsets are plain floats stored unchecked; whether they apply depends on positionType, which
     * is read elsewhere.
     */
    public final float positionTop;
    public final float positionRight;
    public final float positionBottom;
    public final float positionLeft;
    public final int display;
    public final int overflow;
    public final int alignContent;
    public final int direction;
    public final float aspectRatio;
    /**
     * rowGap is held apart from gap; the two are compared and hashed as separate fields, so equal
     * gap values with different rowGap values still differ.
     */
    public final float rowGap;

    /**
     * Arguments arrive in exactly the field order, so swapping two neighbours of the same type,
     * such as paddingTop and paddingRight, still compiles and silently builds the wrong layout.
     */
    public NodeLayout(float width, int widthMode, float height, int heightMode, float paddingTop, float paddingRight,
            float paddingBottom, float paddingLeft, float marginTop, float marginRight, float marginBottom,
            float marginLeft, float flexGrow, float flexShrink, int alignSelf, int alignItems, int justifyContent,
            float gap, int safeArea, float minWidth, float minHeight, float maxWidth, float maxHeight, float flexBasis,
            int flexBasisMode, int flexWrap, int flexDirection, int positionType, float positionTop,
            float positionRight, float positionBottom, float positionLeft, int display, int overflow, int alignContent,
            int direction, float aspectRatio, float rowGap) {
        this.width = width;
        this.widthMode = widthMode;
        this.height = height;
        this.heightMode = heightMode;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.flexGrow = flexGrow;
        this.flexShrink = flexShrink;
        this.alignSelf = alignSelf;
        this.alignItems = alignItems;
        this.justifyContent = justifyContent;
        this.gap = gap;
        this.safeArea = safeArea;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.flexBasis = flexBasis;
        this.flexBasisMode = flexBasisMode;
        this.flexWrap = flexWrap;
        this.flexDirection = flexDirection;
        this.positionType = positionType;
        this.positionTop = positionTop;
        this.positionRight = positionRight;
        this.positionBottom = positionBottom;
        this.positionLeft = positionLeft;
        this.display = display;
        this.overflow = overflow;
        this.alignContent = alignContent;
        this.direction = direction;
        this.aspectRatio = aspectRatio;
        this.rowGap = rowGap;
    }

    /**
     * Returns false at the first mismatching field; a null or non-NodeLayout argument fails the
     * instanceof test and also yields false.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NodeLayout)) {
            return false;
        }

        NodeLayout layout = (NodeLayout) o;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f:
        // width NaN on both sides counts as equal, while widths 0.0f and -0.0f do not. This
        // matches how Float.hashCode treats those values.
        if (Float.compare(width, layout.width) != 0) {
            return false;
        }
        // Int fields are compared with != because ints have no NaN or signed-zero cases.
        if (widthMode != layout.widthMode)
            return false;
        if (Float.compare(height, layout.height) != 0)
            return false;
        if (heightMode != layout.heightMode)
            return false;
        if (Float.compare(paddingTop, layout.paddingTop) != 0)
            return false;
        if (Float.compare(paddingRight, layout.paddingRight) != 0)
            return false;
        if (Float.compare(paddingBottom, layout.paddingBottom) != 0)
            return false;
        if (Float.compare(paddingLeft, layout.paddingLeft) != 0)
            return false;
        if (Float.compare(marginTop, layout.marginTop) != 0)
            return false;
        if (Float.compare(marginRight, layout.marginRight) != 0)
            return false;
        if (Float.compare(marginBottom, layout.marginBottom) != 0)
            return false;
        if (Float.compare(marginLeft, layout.marginLeft) != 0)
            return false;
        if (Float.compare(flexGrow, layout.flexGrow) != 0)
            return false;
        if (Float.compare(flexShrink, layout.flexShrink) != 0)
            return false;
        if (alignSelf != layout.alignSelf)
            return false;
        if (alignItems != layout.alignItems)
            return false;
        if (justifyContent != layout.justifyContent)
            return false;
        if (Float.compare(gap, layout.gap) != 0)
            return false;
        if (safeArea != layout.safeArea)
            return false;
        if (Float.compare(minWidth, layout.minWidth) != 0)
            return false;
        if (Float.compare(minHeight, layout.minHeight) != 0)
            return false;
        if (Float.compare(maxWidth, layout.maxWidth) != 0)
            return false;
        if (Float.compare(maxHeight, layout.maxHeight) != 0)
            return false;
        if (Float.compare(flexBasis, layout.flexBasis) != 0)
            return false;
        if (flexBasisMode != layout.flexBasisMode)
            return false;
        if (flexWrap != layout.flexWrap)
            return false;
        if (flexDirection != layout.flexDirection)
            return false;
        if (positionType != layout.positionType)
            return false;
        if (Float.compare(positionTop, layout.positionTop) != 0)
            return false;
        if (Float.compare(positionRight, layout.positionRight) != 0)
            return false;
        if (Float.compare(positionBottom, layout.positionBottom) != 0)
            return false;
        if (Float.compare(positionLeft, layout.positionLeft) != 0)
            return false;
        if (display != layout.display)
            return false;
        if (overflow != layout.overflow)
            return false;
        if (alignContent != layout.alignContent)
            return false;
        if (direction != layout.direction)
            return false;
        if (Float.compare(aspectRatio, layout.aspectRatio) != 0)
            return false;
        if (Float.compare(rowGap, layout.rowGap) != 0)
            return false;
        return true;
    }

    /**
     * Starts from width's Float.hashCode times 31, then folds each later field into the running
     * hash, in declaration order: each step adds the field's hash and multiplies by 31.
     */
    public final int hashCode() {
        int hash = Float.hashCode(width) * 31;
        hash = (widthMode + hash) * 31;
        hash = (hash + Float.hashCode(height)) * 31;
        hash = (heightMode + hash) * 31;
        hash = (hash + Float.hashCode(paddingTop)) * 31;
        hash = (hash + Float.hashCode(paddingRight)) * 31;
        hash = (hash + Float.hashCode(paddingBottom)) * 31;
        hash = (hash + Float.hashCode(paddingLeft)) * 31;
        hash = (hash + Float.hashCode(marginTop)) * 31;
        hash = (hash + Float.hashCode(marginRight)) * 31;
        hash = (hash + Float.hashCode(marginBottom)) * 31;
        hash = (hash + Float.hashCode(marginLeft)) * 31;
        hash = (hash + Float.hashCode(flexGrow)) * 31;
        hash = (hash + Float.hashCode(flexShrink)) * 31;
        hash = (alignSelf + hash) * 31;
        hash = (alignItems + hash) * 31;
        hash = (justifyContent + hash) * 31;
        hash = (hash + Float.hashCode(gap)) * 31;
        hash = (safeArea + hash) * 31;
        hash = (hash + Float.hashCode(minWidth)) * 31;
        hash = (hash + Float.hashCode(minHeight)) * 31;
        hash = (hash + Float.hashCode(maxWidth)) * 31;
        hash = (hash + Float.hashCode(maxHeight)) * 31;
        hash = (hash + Float.hashCode(flexBasis)) * 31;
        hash = (flexBasisMode + hash) * 31;
        hash = (flexWrap + hash) * 31;
        hash = (flexDirection + hash) * 31;
        hash = (positionType + hash) * 31;
        hash = (hash + Float.hashCode(positionTop)) * 31;
        hash = (hash + Float.hashCode(positionRight)) * 31;
        hash = (hash + Float.hashCode(positionBottom)) * 31;
        hash = (hash + Float.hashCode(positionLeft)) * 31;
        hash = (display + hash) * 31;
        hash = (overflow + hash) * 31;
        hash = (alignContent + hash) * 31;
        hash = (direction + hash) * 31;
        hash = (hash + Float.hashCode(aspectRatio)) * 31;
        // The last field, rowGap, is added without a further fold, which closes the chain; since
        // all fields are final, an instance's hash never changes.
        return Float.hashCode(rowGap) + hash;
    }

    /**
     * Prints every field as name=value in declaration order; concatenation renders NaN as NaN and
     * negative zero as -0.0, so values that compare unequal also print differently.
     */
    public final String toString() {
        return "NodeLayout(width=" + this.width + ", widthMode=" + this.widthMode + ", height=" + this.height +
                ", heightMode=" + this.heightMode + ", paddingTop=" + this.paddingTop + ", paddingRight=" +
                this.paddingRight + ", paddingBottom=" + this.paddingBottom + ", paddingLeft=" + this.paddingLeft +
                ", marginTop=" + this.marginTop + ", marginRight=" + this.marginRight + ", marginBottom=" +
                this.marginBottom + ", marginLeft=" + this.marginLeft + ", flexGrow=" + this.flexGrow +
                ", flexShrink=" + this.flexShrink + ", alignSelf=" + this.alignSelf + ", alignItems=" +
                this.alignItems + ", justifyContent=" + this.justifyContent + ", gap=" + this.gap + ", safeArea=" +
                this.safeArea + ", minWidth=" + this.minWidth + ", minHeight=" + this.minHeight + ", maxWidth=" +
                this.maxWidth + ", maxHeight=" + this.maxHeight + ", flexBasis=" + this.flexBasis + ", flexBasisMode=" +
                this.flexBasisMode + ", flexWrap=" + this.flexWrap + ", flexDirection=" + this.flexDirection +
                ", positionType=" + this.positionType + ", positionTop=" + this.positionTop + ", positionRight=" +
                this.positionRight + ", positionBottom=" + this.positionBottom + ", positionLeft=" + this.positionLeft +
                ", display=" + this.display + ", overflow=" + this.overflow + ", alignContent=" + this.alignContent +
                ", direction=" + this.direction + ", aspectRatio=" + this.aspectRatio + ", rowGap=" + this.rowGap + ")";
    }
}
