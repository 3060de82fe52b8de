/*
 * Queues pending frames in a deque, alongside a flag that records a drop.
 */
package com.meltetro.mobile.ui.nativerender;

import kotlin.collections.ArrayDeque;

public final class PendingFrames {
    public final ArrayDeque frames = new ArrayDeque();
    public boolean dropped;
}
