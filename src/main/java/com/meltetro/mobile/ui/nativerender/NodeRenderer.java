/*
 * Declares the single entry point that draws one node into a composition, taking the node, a
 * modifier, the composer and an int argument.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

public interface NodeRenderer {
    /**
     * Renders [node] into the current Compose tree, applying the given [modifier].
     */
    public void Render(NativeUINode node, Modifier modifier);

    /** The explicit-composer form; the composer is the ambient one. */
    public default void Render(NativeUINode node, Modifier modifier, ComposerImpl composer,
            int changed) {
        Render(node, modifier);
    }
}
