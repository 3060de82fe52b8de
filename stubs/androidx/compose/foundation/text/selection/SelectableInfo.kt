// Stand-in for foundation's selectable info: the laid-out text, lines split at line breaks.
package androidx.compose.foundation.text.selection

class MultiParagraph(private val text: String) {
    fun getLineForOffset(offset: Int): Int = text.take(offset).count { it == '\n' }
}

class TextLayoutResult(val multiParagraph: MultiParagraph)

class SelectableInfo(val textLayoutResult: TextLayoutResult)
