// Stand-in for Compose's text style: the attributes a text node records.
package androidx.compose.ui.text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

data class TextStyle(val color: Color = Color.Unspecified, val fontSize: TextUnit = TextUnit.Unspecified,
                     val fontWeight: FontWeight? = null, val fontFamily: FontFamily? = null)
