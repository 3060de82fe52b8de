/*
 * Names the node types that are handled as containers rather than leaves.
 */
package com.meltetro.mobile.ui.nativerender;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class NodeAccessibility {
    /** Node types treated as containers. */
    public static final Set<String> CONTAINER_TYPES = SetsKt.setOf("pressable", "column", "row", "stack");
}
