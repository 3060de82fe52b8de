/*
 * Immutable value describing one tree diff: when it was taken, how long it ran, how many nodes
 * were reused or replaced, the reuse ratio, and whether diffing was on. equals, hashCode and
 * toString all cover the six fields, so two measurements with identical values behave the same as
 * map keys.
 */
package com.meltetro.mobile.ui.nativerender;


public final class DiffMeasurement {
    /** Time of measurement (milliseconds). */
    public final long timestampMs;
    /** Time spent in diff (milliseconds). */
    public final double diffTimeMs;
    /** Number of nodes reused from previous tree. */
    public final int nodesReused;
    /** Number of nodes replaced (new nodes). */
    public final int nodesReplaced;
    /** Ratio of nodes reused (0.0-1.0). */
    public final double reuseRatio;
    /** Whether diffing was enabled for this tree. */
    public final boolean diffEnabled;

    /**
     * Values are stored as given; nothing checks that reuseRatio lies between 0.0 and 1.0 or that
     * it matches the node counts.
     */
    public DiffMeasurement(long timestampMs, double diffTimeMs, int nodesReused, int nodesReplaced, double reuseRatio,
            boolean diffEnabled) {
        this.timestampMs = timestampMs;
        this.diffTimeMs = diffTimeMs;
        this.nodesReused = nodesReused;
        this.nodesReplaced = nodesReplaced;
        this.reuseRatio = reuseRatio;
        this.diffEnabled = diffEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DiffMeasurement)) {
            return false;
        }
        DiffMeasurement measurement = (DiffMeasurement) other;
        // Doubles are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ,
        // which keeps equals consistent with Double.hashCode.
        return timestampMs == measurement.timestampMs && Double.compare(diffTimeMs, measurement.diffTimeMs) == 0
                && nodesReused == measurement.nodesReused && nodesReplaced == measurement.nodesReplaced
                && Double.compare(reuseRatio, measurement.reuseRatio) == 0
                && diffEnabled == measurement.diffEnabled;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so equal measurements always
        // produce equal hashes.
        int result = Long.hashCode(timestampMs) * 31;
        result = (Double.hashCode(diffTimeMs) + result) * 31;
        result = (nodesReused + result) * 31;
        result = (nodesReplaced + result) * 31;
        result = (Double.hashCode(reuseRatio) + result) * 31;
        return Boolean.hashCode(diffEnabled) + result;
    }

    @Override
    public final String toString() {
        // Lists every field by name, for example DiffMeasurement(timestampMs=1000, diffTimeMs=2.5,
        // nodesReused=8, nodesReplaced=2, reuseRatio=0.8, diffEnabled=true).
        return "DiffMeasurement(timestampMs=" + timestampMs + ", diffTimeMs=" + diffTimeMs + ", nodesReused="
                + nodesReused + ", nodesReplaced=" + nodesReplaced + ", reuseRatio=" + reuseRatio + ", diffEnabled="
                + diffEnabled + ")";
    }
}
