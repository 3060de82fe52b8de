/*
 * Wraps composable content so it can be passed where a two-argument composable function is
 * expected, and skips the call when recomposition finds nothing changed.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Every classId renders the content the same way.
class ResolvedNodeViewLambda(private val renderContent: ComposableLambdaImpl, private val classId: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        renderContent.invoke(composer, 6)
    }
}
