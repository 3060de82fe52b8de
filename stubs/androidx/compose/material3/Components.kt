// Stand-in for Material 3 components: each records a node with its text, icon, colours, flags and handlers.
package androidx.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.columnPolicy
import androidx.compose.foundation.layout.rowPolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.emit
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@RequiresOptIn
annotation class ExperimentalMaterial3Api

private val row = rowPolicy(Arrangement.Start, Alignment.CenterVertically)
private val column = columnPolicy(Arrangement.Top, Alignment.CenterHorizontally)
private val box = BoxMeasurePolicy(Alignment.Center, false)
private fun LayoutNode.color(c: Color) { if (c != Color.Unspecified) colors.add(c.value.toLong()) }

data class TopAppBarColors(val containerColor: Color, val scrolledContainerColor: Color, val navigationIconContentColor: Color,
                           val titleContentColor: Color, val actionIconContentColor: Color)

interface TopAppBarScrollBehavior { val nestedScrollConnection: NestedScrollConnection; val state: TopAppBarState get() = TopAppBarState() }

object TopAppBarDefaults {
    fun topAppBarColors(containerColor: Color = ColorScheme().surface, scrolledContainerColor: Color = containerColor,
                        navigationIconContentColor: Color = ColorScheme().onSurface, titleContentColor: Color = ColorScheme().onSurface,
                        actionIconContentColor: Color = ColorScheme().onSurfaceVariant, composer: Composer? = null, changed: Int = 0) =
        TopAppBarColors(containerColor, scrolledContainerColor, navigationIconContentColor, titleContentColor, actionIconContentColor)

    /**
     * Zero insets here; Material 3 returns the system bar insets.
     */
    @JvmStatic fun getWindowInsets(composer: Composer): WindowInsets = WindowInsets()

    fun pinnedScrollBehavior(): TopAppBarScrollBehavior = object : TopAppBarScrollBehavior {
        override val nestedScrollConnection = object : NestedScrollConnection {}
    }
}

private fun topBar(c: Composer, kind: String, title: Function2<Composer, Int, Unit>, modifier: Modifier?, navigationIcon: Function2<Composer, Int, Unit>,
                   actions: Function3<RowScope, Composer, Int, Unit>, colors: TopAppBarColors?) {
    // Only containerColor is recorded; the content colours, scroll behavior, heights and window
    // insets are ignored, unlike Material 3.
    emit(c, kind, modifier ?: Modifier, row, {
        navigationIcon(c, 0)
        title(c, 0)
        actions(RowScopeInstance, c, 0)
    }) { colors?.let { color(it.containerColor) } }
}

fun TopAppBar(title: Function2<Composer, Int, Unit>, modifier: Modifier = Modifier, navigationIcon: Function2<Composer, Int, Unit> = { _, _ -> },
              actions: Function3<RowScope, Composer, Int, Unit> = { _, _, _ -> }, colors: TopAppBarColors? = null,
              scrollBehavior: TopAppBarScrollBehavior? = null, composer: Composer, changed: Int) =
    topBar(composer, "TopAppBar", title, modifier, navigationIcon, actions, colors)

fun LargeTopAppBar(title: Function2<Composer, Int, Unit>, modifier: Modifier = Modifier, navigationIcon: Function2<Composer, Int, Unit> = { _, _ -> },
                   actions: Function3<RowScope, Composer, Int, Unit> = { _, _, _ -> }, colors: TopAppBarColors? = null,
                   scrollBehavior: TopAppBarScrollBehavior? = null, composer: Composer, changed: Int) =
    topBar(composer, "LargeTopAppBar", title, modifier, navigationIcon, actions, colors)

object AppBarKt {
    @JvmStatic fun LargeTopAppBar_oKE7A98(title: Function2<Composer, Int, Unit>, modifier: Modifier?, navigationIcon: Function2<Composer, Int, Unit>,
                                          actions: Function3<RowScope, Composer, Int, Unit>, collapsedHeight: Float, expandedHeight: Float,
                                          windowInsets: WindowInsets?, colors: TopAppBarColors?, scrollBehavior: TopAppBarScrollBehavior?, composer: Composer, changed: Int) =
        topBar(composer, "LargeTopAppBar", title, modifier, navigationIcon, actions, colors)

    @JvmStatic fun TopAppBar_GHTll3U(title: Function2<Composer, Int, Unit>, modifier: Modifier?, navigationIcon: Function2<Composer, Int, Unit>,
                                     actions: Function3<RowScope, Composer, Int, Unit>, expandedHeight: Float, windowInsets: WindowInsets?,
                                     colors: TopAppBarColors?, scrollBehavior: TopAppBarScrollBehavior?, composer: Composer, changed: Int) =
        topBar(composer, "TopAppBar", title, modifier, navigationIcon, actions, colors)
}

data class NavigationBarItemColors(val selectedIconColor: Color, val selectedTextColor: Color, val selectedIndicatorColor: Color,
                                   val unselectedIconColor: Color, val unselectedTextColor: Color)

object NavigationBarItemDefaults {
    fun colors() = ColorScheme().let { NavigationBarItemColors(it.onSurface, it.onSurface, it.surfaceVariant, it.onSurfaceVariant, it.onSurfaceVariant) }
}

object NavigationBarDefaults {
    val containerColor: Color get() = MaterialTheme.colorScheme.surfaceContainerHigh
}

fun NavigationBar(modifier: Modifier = Modifier, containerColor: Color = NavigationBarDefaults.containerColor, content: Function3<RowScope, Composer, Int, Unit>) {
    val c = currentComposer
    emit(c, "NavigationBar", modifier, row, { content(RowScopeInstance, c, 0) }) { color(containerColor) }
}

fun RowScope.NavigationBarItem(selected: Boolean, onClick: () -> Unit, icon: Function2<Composer, Int, Unit>, label: Function2<Composer, Int, Unit>? = null,
                               modifier: Modifier = Modifier, enabled: Boolean = true, alwaysShowLabel: Boolean = true,
                               colors: NavigationBarItemColors = NavigationBarItemDefaults.colors(), composer: Composer, changed: Int) {
    // Only the icon colour is recorded, and alwaysShowLabel is ignored; in Material 3,
    // alwaysShowLabel false hides the label of unselected items.
    emit(composer, "NavigationBarItem", modifier.weight(1f), column, { icon(composer, 0); label?.invoke(composer, 0) }) {
        this.selected = selected
        this.enabled = enabled
        if (enabled) this.onClick = onClick
        color(if (selected) colors.selectedIconColor else colors.unselectedIconColor)
    }
}

fun Badge(modifier: Modifier = Modifier, content: Function3<RowScope, Composer, Int, Unit>? = null, composer: Composer, changed: Int) {
    emit(composer, "Badge", modifier, row, { content?.invoke(RowScopeInstance, composer, 0) }) {}
}

fun BadgedBox(badge: Function3<BoxScope, Composer, Int, Unit>, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    val c = currentComposer
    // Content and badge share one centred box policy here; Material 3 anchors the badge at the
    // content's top-end corner.
    emit(c, "BadgedBox", modifier, box, { BoxScopeInstance.content(); badge(BoxScopeInstance, c, 0) }) {}
}

@Composable
fun Surface(modifier: Modifier = Modifier, shape: Shape = RectangleShape, color: Color = MaterialTheme.colorScheme.surface,
            tonalElevation: Dp = 0.dp, shadowElevation: Dp = 0.dp, content: @Composable () -> Unit) {
    // shape, tonalElevation and shadowElevation are ignored; Material 3 clips to the shape and
    // draws the elevation.
    emit(currentComposer, "Surface", modifier, BoxMeasurePolicy(Alignment.TopStart, true), content) { color(color) }
}

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = 1.dp, color: Color = Color.Unspecified) {
    // The default Unspecified colour records no colour; Material 3 defaults to
    // DividerDefaults.color.
    emit(currentComposer, "HorizontalDivider", modifier, MeasurePolicy { _, c -> layout(c.maxWidth.takeIf { c.hasBoundedWidth } ?: 0, thickness.roundToPx()) {} }, null) { color(color) }
}

@Composable
fun DropdownMenuItem(text: @Composable () -> Unit, onClick: () -> Unit, modifier: Modifier = Modifier,
                     leadingIcon: (@Composable () -> Unit)? = null, enabled: Boolean = true) {
    emit(currentComposer, "DropdownMenuItem", modifier, row, { leadingIcon?.invoke(); text() }) {
        this.enabled = enabled
        if (enabled) this.onClick = onClick
    }
}

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable () -> Unit) {
    emit(currentComposer, "IconButton", modifier, box, content) {
        this.enabled = enabled
        if (enabled) this.onClick = onClick
    }
}

object ButtonKt {
    @JvmStatic fun IconButton(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?,
                              content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int, default: Int) {
        val on = default and 4 != 0 || enabled
        // colors and interactionSource are ignored here.
        emit(composer, "IconButton", modifier ?: Modifier, box, { content(composer, 0) }) {
            this.enabled = on
            if (on) this.onClick = onClick
        }
    }
}

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    // The default Unspecified tint records no colour; Material 3 tints with LocalContentColor by
    // default.
    emit(currentComposer, "Icon", modifier, MeasurePolicy { _, c -> layout(c.constrainWidth(24.dp.roundToPx()), c.constrainHeight(24.dp.roundToPx())) {} }, null) {
        icon = imageVector.name
        this.contentDescription = contentDescription
        color(tint)
    }
}
