// Stand-in for Compose's nested scroll: the connection is kept, no scrolling happens without pixels.
package androidx.compose.ui.input.nestedscroll

import androidx.compose.ui.Modifier

interface NestedScrollConnection

fun Modifier.nestedScroll(connection: NestedScrollConnection): Modifier = this
