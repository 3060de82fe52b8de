/*
 * Pairs a border path with the stroke used to draw it, both fixed at construction.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.drawscope.Stroke;

public final class NodeBorder$Run {
    public final AndroidPath path;
    public final Stroke stroke;

    public NodeBorder$Run(AndroidPath path, Stroke stroke) {
        this.path = path;
        this.stroke = stroke;
    }
}
