// Stand-in for Compose's vector images: an icon is known by its name only.
package androidx.compose.ui.graphics.vector

class ImageVector(val name: String)
