// Stand-in for activity-compose's setContent: composes into a ComposeView set as the activity's content.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun ComponentActivity.setContent(content: () -> Unit) {
    // This stub always makes a new ComposeView, unlike activity-compose, whose setContent reuses a
    // ComposeView already set as the content.
    val view = ComposeView(this)
    setContentView(view)
    val composition = view.composition
    composition.locals = arrayOf(LocalContext provides this, LocalView provides view,
        LocalConfiguration provides resources.configuration, LocalDensity provides Density(resources.displayMetrics.density))
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = composition.dispose()
    })
    composition.setContent(content)
}
