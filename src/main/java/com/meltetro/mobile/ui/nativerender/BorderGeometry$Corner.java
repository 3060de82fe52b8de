/*
 * Immutable record of one border corner: its centre as a packed Offset, horizontal and vertical
 * radii, and a from value.
 */
package com.meltetro.mobile.ui.nativerender;

/**
 * Corner of a border: its centre, radii (rx, ry) and starting value.
 */
public final class BorderGeometry$Corner {
    /** Packed Offset of the corner's centre. */
    public final long centre;
    public final float rx;
    public final float ry;
    public final float from;

    public BorderGeometry$Corner(long centre, float rx, float ry, float from) {
        this.centre = centre;
        this.rx = rx;
        this.ry = ry;
        this.from = from;
    }
}
