/*
 * Builds the root stack's top bar and optional search field inside one Column layout node, using
 * only state captured when the instance was created. The column is emitted by hand: a reusable
 * node is started, created or reused, given its measure policy, locals, key hash and modifier, and
 * closed at the end. The bar type is chosen on each call in separate replace groups, and each
 * trailing action is drawn in its own group keyed by node id. The search field sits in a group
 * that is always opened, whether or not the field appears.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LimitInsets
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode

/**
 * Top bar content of the native root stack: an M3 large or small top app bar with
 * the given title, navigation icon and trailing actions, followed by an inline
 * search field when search is configured and the bar has a title.
 * Renders nothing when the nav bar is hidden.
 */
class NativeRootStackTopBarContent(
    private val hideNavBar: Boolean,
    private val barContainerColor: Long,
    private val useLargeTitle: Boolean,
    private val titleContent: ComposableLambdaImpl,
    private val navIconContent: ComposableLambdaImpl,
    private val barColors: TopAppBarColors,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val hasSearch: Boolean,
    private val hasTitle: Boolean,
    private val titleNode: NativeUINode?,
    private val searchPlaceholder: String,
    private val searchOnQueryCb: Int,
    private val activeNode: NativeUINode,
    private val searchDebounceMs: Int,
    private val searchQueries: SnapshotStateMap<*, *>,
    private val searchLevel: String,
    private val actions: ArrayList<*>,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Masked with 0b1011, changed equals 2 only when nothing is forced and the inputs are
        // reported unchanged, e.g. changed 2 skips but 3 or 0 recompose; skipping reuses the whole
        // previous output.
        if (((changed and 0xb) == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // With the bar hidden no node or group is emitted, so this slot stays empty.
            if (!hideNavBar) {
                val companion = Modifier.Companion
                // The bar colour paints the whole column, so the strip behind the search field
                // matches the bar.
                val barModifier = ScrollKt.background_bw27NRU(
                    companion,
                    barContainerColor,
                    ColorKt.RectangleShape
                )
                // Column node holding the bar and the optional search field
                val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                // The key hash ties the node to its position in the composition.
                val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, barModifier)
                // startReusableNode must be balanced by the end(true) after the search group; on
                // first composition a new layout node is made, on later ones the existing node is
                // reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Companion.Constructor_2)
                } else {
                    composer.useNode()
                }
                // set_impl writes a value to the node only when it is new or differs from the last
                // composition, while init_impl below writes only when the node is first created.
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)

                // The two bars live under different replace-group keys, so flipping useLargeTitle
                // discards the other bar's slots instead of matching them against the wrong call.
                if (useLargeTitle) {
                    composer.startReplaceGroup(1256724756)
                    AppBarKt.LargeTopAppBar_oKE7A98(
                        titleContent,
                        null,
                        navIconContent,
                        Thread_jvmKt.rememberComposableLambda(
                            -1701729398,
                            object : Function3<RowScope, ComposerImpl, Int, Unit> {

                                override fun invoke(scope: RowScope, actionsComposer: ComposerImpl, actionsChanged: Int) {
                                    // Each element is cast to NativeUINode, which throws
                                    // ClassCastException for anything else in actions.
                                    for (element in actions) {
                                        val action = element as NativeUINode
                                        // Keying by action id keeps each action's remembered state
                                        // with that action when the list is reordered.
                                        actionsComposer.startReplaceGroup(action.id)
                                        TopBarActionView(action, actionsComposer, 0)
                                        actionsComposer.end(false)
                                    }
                                }
                            },
                            composer
                        ),
                        0.0f,
                        0.0f,
                        null,
                        barColors,
                        scrollBehavior,
                        composer,
                        3462
                    )
                    // Closes the large-bar group; every replace group needs exactly one matching
                    // end(false).
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1257070809)
                    AppBarKt.TopAppBar_GHTll3U(
                        titleContent,
                        null,
                        navIconContent,
                        Thread_jvmKt.rememberComposableLambda(
                            -743436000,
                            object : Function3<RowScope, ComposerImpl, Int, Unit> {

                                override fun invoke(scope: RowScope, actionsComposer: ComposerImpl, actionsChanged: Int) {
                                    // Same loop as the large bar, so both bar types show identical
                                    // actions.
                                    for (element in actions) {
                                        val action = element as NativeUINode
                                        actionsComposer.startReplaceGroup(action.id)
                                        TopBarActionView(action, actionsComposer, 0)
                                        actionsComposer.end(false)
                                    }
                                }
                            },
                            composer
                        ),
                        0.0f,
                        null,
                        barColors,
                        scrollBehavior,
                        composer,
                        3462
                    )
                    composer.end(false)
                }
                // Opened even when no field is drawn, so the column's child slots keep the same
                // shape whichever branch runs.
                composer.startReplaceGroup(1980233564)
                // E.g. hasSearch true with hasTitle false and titleNode null shows no field, while
                // either title source being present shows it.
                if (hasSearch && (hasTitle || titleNode != null)) {
                    // Rounded search field below the bar, inset horizontally like the bar
                    val horizontalPadding = 16f
                    val insetModifier = SizeKt.windowInsetsPadding(
                        SizeKt.fillMaxWidth(companion, 1.0f),
                        LimitInsets(TopAppBarDefaults.getWindowInsets(composer), SizeKt.Horizontal)
                    )
                    // Modifiers apply outside-in: full width, the bar's horizontal window insets,
                    // a 16 by 8 margin, a 28-unit rounded clip, the surfaceVariant fill inside
                    // that clip, then 16 by 12 padding for the content.
                    val modifier = SizeKt.padding_VpY3zN4(
                        ScrollKt.background_bw27NRU(
                            ClipKt.clip(
                                SizeKt.padding_VpY3zN4(insetModifier, horizontalPadding, 8f),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(28f)
                            ),
                            composer.consume(ColorSchemeKt.LocalColorScheme).surfaceVariant,
                            ColorKt.RectangleShape
                        ),
                        horizontalPadding,
                        12f
                    )
                    InlineNavSearchField(
                        searchPlaceholder,
                        searchOnQueryCb,
                        activeNode.id,
                        searchDebounceMs,
                        searchQueries,
                        searchLevel,
                        modifier,
                        composer,
                        24576,
                        0
                    )
                }
                // Closes the search group opened above.
                composer.end(false)
                // end(true) closes the column node started by startReusableNode.
                composer.end(true)
            }
        }
    }
}
