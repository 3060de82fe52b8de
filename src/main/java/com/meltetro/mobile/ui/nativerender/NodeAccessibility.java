/*
 * Names the node types that are handled as containers rather than leaves.
 */
package com.meltetro.mobile.ui.nativerender;

import java.util.Set;

import kotlin.text.CharsKt;

public abstract class NodeAccessibility {
    /** Node types treated as containers. */
    public static final Set<String> CONTAINER_TYPES = CharsKt.setOf("pressable", "column", "row", "stack");
}
