/*
 * Border path pieces with packed Offset points (x in the high 32 bits, y in the low).
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.ui.geometry.Offset;

public final class BorderGeometry {
    /**
     * Corner of a border: its centre, radii (rx, ry) and starting value.
     */
    public static final class Corner {
        /** Packed Offset of the corner's centre. */
        public final long centre;
        public final float rx;
        public final float ry;
        public final float from;

        public Corner(long centre, float rx, float ry, float from) {
            this.centre = centre;
            this.rx = rx;
            this.ry = ry;
            this.from = from;
        }
    }

    /** A segment that knows its length and its reversal. */
    public abstract static class Segment {
        public abstract long getEndPacked();

        public abstract float getLength();

        public abstract long getStartPacked();

        public abstract Segment reversed();

        public final Offset getStart() {
            return offset(getStartPacked());
        }

        public final Offset getEnd() {
            return offset(getEndPacked());
        }

        static Offset offset(long p) {
            return NodeBorderKt.boxedOffset(p);
        }

        /** Line segment from start to end. */
        public static final class Line extends Segment {
            private final long start;
            private final long end;

            public Line(long start, long end) {
                this.start = start;
                this.end = end;
            }

            @Override
            public final long getEndPacked() {
                return end;
            }

            @Override
            public final float getLength() {
                // Length is the distance of end minus start; for example, from (0,0) to (3,4) it is 5.
                return Offset.getDistance_impl(Offset.minus_MK_Hz9U(end, start));
            }

            @Override
            public final long getStartPacked() {
                return start;
            }

            @Override
            public final Segment reversed() {
                return new Line(end, start);
            }
        }

        /** Cubic Bézier segment from start to end with control points c1 and c2 (packed Offsets). */
        public static final class Curve extends Segment {
            private final long start;
            private final long c1;
            private final long c2;
            private final long end;

            public Curve(long start, long c1, long c2, long end) {
                this.start = start;
                this.c1 = c1;
                this.c2 = c2;
                this.end = end;
            }

            @Override
            public final long getEndPacked() {
                return end;
            }

            /** Coarse polyline-length approximation (cubic Bézier has no closed-form arc length). */
            @Override
            public final float getLength() {
                float total = 0.0F;
                long start = this.start;
                long prev = start;
                // Samples 16 evenly spaced t values after the start and sums the chord lengths between
                // successive points. This slightly underestimates a bent curve and is exact for a straight
                // one.
                for (int i = 1; i <= 16; i++) {
                    float t = i / 16.0F;
                    float mt = 1 - t;
                    // Bernstein weights of the cubic. At t = 0.5, mt = 0.5 and the weights are 0.125,
                    // 0.375, 0.375 and 0.125, which sum to 1. At t = 1 only endWeight is non-zero, so the
                    // last sample lands exactly on end.
                    float startWeight = mt * mt * mt;
                    float threeMt = 3 * mt;
                    float c1Weight = mt * threeMt * t;
                    float c2Weight = threeMt * t * t;
                    float endWeight = t * t * t;
                    // Takes each point's x from the high 32 bits, and below, y from the low 32 bits, then
                    // blends the four points with the weights.
                    float x = Float.intBitsToFloat((int) (start >> 32)) * startWeight
                            + Float.intBitsToFloat((int) (c1 >> 32)) * c1Weight
                            + Float.intBitsToFloat((int) (c2 >> 32)) * c2Weight
                            + Float.intBitsToFloat((int) (end >> 32)) * endWeight;
                    float y = Float.intBitsToFloat((int) (start & 0xffffffffL)) * startWeight
                            + Float.intBitsToFloat((int) (c1 & 0xffffffffL)) * c1Weight
                            + Float.intBitsToFloat((int) (c2 & 0xffffffffL)) * c2Weight
                            + Float.intBitsToFloat((int) (end & 0xffffffffL)) * endWeight;
                    // Repacks the sample in the same layout; masking y with 0xffffffffL stops its sign
                    // bits from overwriting x.
                    long p = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
                    total += Offset.getDistance_impl(Offset.minus_MK_Hz9U(p, prev));
                    prev = p;
                }
                return total;
            }

            @Override
            public final long getStartPacked() {
                return start;
            }

            @Override
            public final Segment reversed() {
                // Runs from end to start with the control points swapped, which traces the same curve
                // backwards and gives the same length.
                return new Curve(end, c2, c1, start);
            }

            public final Offset getC1() {
                return offset(c1);
            }

            public final Offset getC2() {
                return offset(c2);
            }
        }
    }
}
