/*
 * Wraps one level's body. It builds the scroll modifier, resolves the padding for the level, and
 * provides the chrome scroll controller through LocalChromeScrollController to a ScreenBodyContent
 * built from the same values. levelPaddings is shared by all levels, so only the level matching
 * activeUri writes to it and the others only read.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll

/** Layer body wrapper: picks the scroll modifier and level padding, and provides the chrome scroll controller to [ScreenBodyContent]. */
class ScreenBodyWrapper(
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val uri: String,
    private val activeUri: String,
    private val levelPaddings: HashMap<String, PaddingValues>,
    private val padding: PaddingValues,
    private val levelNodes: HashMap<String, NativeUINode>,
    private val currentUri: String,
    private val screenContent: NativeUINode?,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
if ((changed and 0xB) != 0x2 || !composer.skipping) {
// When barReactsToScroll is false, the bare Modifier adds nothing, so the body's scrolling is not
// connected to the top bar's scroll behavior.
val scrollModifier = if (barReactsToScroll) {
                Modifier.nestedScroll(connection = scrollBehavior.nestedScrollConnection)
            } else {
                Modifier
            }
            // The active level records its padding; other levels keep the last one they had.
            val levelPadding = if (uri == activeUri) {
                padding.also { levelPaddings.put(uri, it) }
            } else {
                // Example: a level that is leaving during an animation keeps the padding it
                // recorded while it was active, instead of taking the new scaffold padding. A
                // level that was never active has no entry and falls back to the current padding.
                levelPaddings.get(uri) ?: padding
            }
            // Obtained before the provider is set up, so everything inside ScreenBodyContent reads
            // this controller through the composition local.
            val chromeCtl = rememberChromeScrollController(scrollBehavior, barReactsToScroll, composer)
            Updater.CompositionLocalProvider(
                LocalChromeScrollController provides chromeCtl,
                Thread_jvmKt.rememberComposableLambda(
                    597720273,
                    ScreenBodyContent(
                uri = uri,
                levelNodes = levelNodes,
                scrollModifier = scrollModifier,
                levelPadding = levelPadding,
                currentUri = currentUri,
                screenContent = screenContent,
            ),
                    composer,
                ),
                composer,
                56,
            )
} else {
composer.skipToGroupEnd()
}
}
}
