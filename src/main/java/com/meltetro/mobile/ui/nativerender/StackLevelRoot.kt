/*
 * Serves as the scaffold body for the stack. It remembers three maps across recompositions
 * (per-level paddings, depths and nodes) along with a ChromeMorphTracker. On each run it records
 * the active uri's depth, trims the node map once it grows large, and asks the tracker whether
 * this navigation morphs the chrome. The levels are then rendered inside a full-size
 * SharedTransitionLayout. The maps are handed by reference through the animated content down to
 * every level, and the levels read and write them during their own composition.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.SharedTransitionScopeKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import coil3.compose.StackMorphPredicate

/**
 * Scaffold body: keeps per-level paddings, depths and nodes, and renders the stack levels
 * inside a shared transition layout.
 */
class StackLevelRoot(
    private val activeUri: String,
    private val path: SnapshotStateList<String>,
    private val rootUri: MutableState<String?>,
    private val barReactsToScroll: Boolean,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val currentUri: String,
    private val screenContent: NativeUINode?,
) : Function3<PaddingValues, ComposerImpl, Int, Unit> {
    override fun invoke(
        paddingValues: PaddingValues,
        composer: ComposerImpl,
        changed: Int,
    ) {
        val dirty = if ((changed and 0xE) == 0) {
            changed or (if (composer.changed(paddingValues)) 0x4 else 0x2)
        } else {
            changed
        }
// Recomposes unless the scaffold padding and the other tracked inputs are unchanged and the
// composer allows skipping.
if ((dirty and 0x5B) != 0x12 || !composer.skipping) {
            composer.startReplaceGroup(-1698242491)
            // On first composition the slot holds Composer.Empty, so a new map is created and
            // stored there. Later compositions get the same instance back, which lets the map
            // outlive a single pass.
            var rememberedPaddings = composer.rememberedValue()
            if (rememberedPaddings === Composer.Empty) {
                rememberedPaddings = HashMap<String, PaddingValues>()
                composer.updateRememberedValue(rememberedPaddings)
            }
            @Suppress("UNCHECKED_CAST")
            val levelPaddings = rememberedPaddings as HashMap<String, PaddingValues>
            composer.end(false)
            /** Stack depth per uri; entries of levels that are gone are kept. */
            composer.startReplaceGroup(-1698229093)
            var rememberedDepths = composer.rememberedValue()
            if (rememberedDepths === Composer.Empty) {
                rememberedDepths = HashMap<String, Int>()
                composer.updateRememberedValue(rememberedDepths)
            }
            @Suppress("UNCHECKED_CAST")
            val levelDepths = rememberedDepths as HashMap<String, Int>
            composer.end(false)
            // The depth equals the path length. Example: path [a, b] records depth 2 for the
            // active uri. Revisiting a uri overwrites the depth it had before.
            levelDepths[activeUri] = path.size
            composer.startReplaceGroup(-1698216636)
            var rememberedNodes = composer.rememberedValue()
            if (rememberedNodes === Composer.Empty) {
                rememberedNodes = HashMap<String, NativeUINode>()
                composer.updateRememberedValue(rememberedNodes)
            }
            @Suppress("UNCHECKED_CAST")
            val levelNodes = rememberedNodes as HashMap<String, NativeUINode>
            composer.end(false)
            // Trimming happens only once more than 16 nodes are held. It keeps the path entries
            // plus the root uri and the active uri. Example: 17 entries with path [a, b], root r
            // and active b leave at most a, b and r. A null root is dropped by listOfNotNull.
            if (levelNodes.size > 16) {
                val live = (path + listOfNotNull(rootUri.value, activeUri)).toSet()
                levelNodes.keys.retainAll(live)
            }
            composer.startReplaceGroup(-1698198503)
            var rememberedTracker = composer.rememberedValue()
            if (rememberedTracker === Composer.Empty) {
                rememberedTracker = ChromeMorphTracker()
                composer.updateRememberedValue(rememberedTracker)
            }
            val tracker = rememberedTracker as ChromeMorphTracker
            composer.end(false)
            // The tracker is given the active uri, the path length and a stamp made from the
            // bridge's navigation serial and transition. Its result is the single morphing flag
            // passed to the whole subtree.
            val morphing = tracker.settle(
                activeUri,
                path.size,
                ChromeMorphTracker.NavStamp(
                    NativeUIBridge.navigationSerial.longValue,
                    NativeUIBridge.navigationTransition.value,
                ),
                StackMorphPredicate(26),
                false,
            )
            // Each level receives the scaffold's paddingValues as its padding. The active level
            // records it in levelPaddings.
            SharedTransitionScopeKt.SharedTransitionLayout(
                Modifier.fillMaxSize(),
Thread_jvmKt.rememberComposableLambda(
    -459648222,
StackLevelAnimatedContent(
    activeUri = activeUri,
    morphing = morphing,
    levelDepths = levelDepths,
    barReactsToScroll = barReactsToScroll,
    scrollBehavior = scrollBehavior,
    levelPaddings = levelPaddings,
    padding = paddingValues,
    levelNodes = levelNodes,
    currentUri = currentUri,
    screenContent = screenContent,
),
    composer,
            ),
                composer,
                54,
                0,
            )
        } else {
composer.skipToGroupEnd()
}
}
}
