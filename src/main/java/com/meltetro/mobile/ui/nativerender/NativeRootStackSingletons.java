/*
 * Holds one composable lambda, created when the class initialises around the back-arrow content
 * BACK_ARROW, so every use shares that object.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NativeRootStackSingletons {
    public static final ComposableLambdaImpl backArrow;

    static {
        backArrow = new ComposableLambdaImpl(-1942480625, BackArrowContent.BACK_ARROW, false);
    }
}
