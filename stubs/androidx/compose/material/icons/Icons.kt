// Stand-in for material-icons: named icons, no artwork.
package androidx.compose.material.icons

object Icons {
    object AutoMirrored { object Filled }
}
