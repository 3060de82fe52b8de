/*
 * Holds one composable lambda, created when the class initialises around the back-arrow content
 * INSTANCE$2, so every use shares that object.
 */
package com.meltetro.mobile.ui.nativerender;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$NativeRootTabsRendererKt {
    public static final ComposableLambdaImpl lambda_1;

    static {
        ComposableSingletons$NodeViewKt$lambda_1$1 content = ComposableSingletons$NodeViewKt$lambda_1$1.INSTANCE$2;
        lambda_1 = new ComposableLambdaImpl(-1966473686, content, false);
    }
}
