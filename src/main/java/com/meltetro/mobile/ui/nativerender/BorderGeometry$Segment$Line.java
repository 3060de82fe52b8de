/*
 * Straight border segment between two packed Offsets; its length is the exact distance, and
 * reversing it swaps the ends.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.ui.geometry.Offset;

/** Line segment from start to end. */
public final class BorderGeometry$Segment$Line extends BorderGeometry$Segment {
    public final long start;
    public final long end;

    public BorderGeometry$Segment$Line(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final long getEnd_F1C5BW0() {
        return end;
    }

    @Override
    public final float getLength() {
        // Length is the distance of end minus start; for example, from (0,0) to (3,4) it is 5.
        return Offset.getDistance_impl(Offset.minus_MK_Hz9U(end, start));
    }

    @Override
    public final long getStart_F1C5BW0() {
        return start;
    }

    @Override
    public final BorderGeometry$Segment reversed() {
        return new BorderGeometry$Segment$Line(end, start);
    }
}
