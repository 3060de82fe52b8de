// Stand-in for material-icons' auto-mirrored back arrow: the icon's name.
package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.AutoMirrored.Filled.ArrowBack: ImageVector get() = ImageVector("ArrowBack")
