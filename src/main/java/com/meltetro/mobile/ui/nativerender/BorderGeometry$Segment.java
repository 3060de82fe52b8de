/*
 * Common shape of border path pieces: start and end points, a length, and a reversed copy.
 */
package com.meltetro.mobile.ui.nativerender;

/** segment knowing its length and reversal. */
public abstract class BorderGeometry$Segment {
    public abstract long getEnd_F1C5BW0();

    public abstract float getLength();

    public abstract long getStart_F1C5BW0();

    public abstract BorderGeometry$Segment reversed();
}
