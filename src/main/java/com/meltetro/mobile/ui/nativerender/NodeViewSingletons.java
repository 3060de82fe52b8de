/*
 * Static initialisation sets clinitTrigger to 0 and builds a composable lambda around the
 * EMPTY content; the first read of clinitTrigger triggers that initialisation.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NodeViewSingletons {
    /** Referenced to trigger this class's static initialisation. */
    public static final int clinitTrigger;

    static {
        clinitTrigger = 0;
        new ComposableLambdaImpl(-1975739813, BackArrowContent.EMPTY, false);
    }
}
