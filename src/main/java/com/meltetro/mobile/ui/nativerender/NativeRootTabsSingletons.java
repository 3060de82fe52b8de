/*
 * Holds one composable lambda, created when the class initialises around the back-arrow content
 * TABS_BACK_ARROW, so every use shares that object.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NativeRootTabsSingletons {
    public static final ComposableLambdaImpl backArrow;

    static {
        backArrow = new ComposableLambdaImpl(-1966473686, BackArrowContent.TABS_BACK_ARROW, false);
    }
}
