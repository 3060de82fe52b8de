// Stand-in for Compose's font types: names only, recorded for the text node.
package androidx.compose.ui.text.font

open class FontFamily internal constructor(val name: String) {
    companion object {
        val Default = FontFamily("default")
    }
}

data class FontWeight(val weight: Int) {
    companion object {
        val SemiBold = FontWeight(600)
    }
}
