/*
 * Holds one composable lambda, created when the class initialises around the back-arrow content
 * INSTANCE$1, so every use shares that object.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$NativeRootStackRendererKt {
    public static final ComposableLambdaImpl lambda_1;

    static {
        ComposableSingletons$NodeViewKt$lambda_1$1 content = ComposableSingletons$NodeViewKt$lambda_1$1.INSTANCE$1;
        lambda_1 = new ComposableLambdaImpl(-1942480625, content, false);
    }
}
