/*
 * Row counterpart of FlexColumnAnimatedContent. Given an animated Modifier, it asks
 * rowChildDefinite whether the child has a definite width, publishes the answer in
 * LocalDefiniteWidth, and renders the node through RowChildContent.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier

class FlexRowContent(
    val variant: Int,
    val childMod: Modifier,
    val node: NativeUINode
) : (Modifier, ComposerImpl, Int) -> Unit {

    override fun invoke(animated: Modifier, composer: ComposerImpl, changed: Int) {
        // As in the column case, animated is compared first when the caller has not reported its
        // state, and the body is skipped only if nothing changed and skipping is allowed.
        if ((if ((changed and 0xE) == 0) changed or (if (composer.changed(animated))
                4
            else
                2) else changed) and 0x5B == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Both variants provide the same LocalDefiniteWidth value. They differ only in the
        // remembered lambda's key and the RowChildContent variant, so each keeps its own
        // remembered lambda.
        when (variant) {
            0 -> {
                Updater.CompositionLocalProvider(
                    LocalDefiniteWidth provides rowChildDefinite(node),
                    Thread_jvmKt.rememberComposableLambda(
                        -500737514,
                        RowChildContent(node, animated, childMod, 0),
                        composer
                    ),
                    composer,
                    56
                )
            }

            else -> {
                Updater.CompositionLocalProvider(
                    LocalDefiniteWidth provides rowChildDefinite(node),
                    Thread_jvmKt.rememberComposableLambda(
                        -96313990,
                        RowChildContent(node, animated, childMod, 2),
                        composer
                    ),
                    composer,
                    56
                )
            }
        }
    }
}
