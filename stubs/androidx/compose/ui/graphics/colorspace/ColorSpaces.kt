// Stand-in for Compose's colour spaces: only sRGB is named.
package androidx.compose.ui.graphics.colorspace

class ColorSpace internal constructor(val name: String)

object ColorSpaces { val Srgb = ColorSpace("sRGB") }
