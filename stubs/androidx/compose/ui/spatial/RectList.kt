// Stand-in for Compose's rectangle-list masks: all bits but the last-child offset (50..59) or the parent id (25..49).
package androidx.compose.ui.spatial

const val EverythingButLastChildOffset: Long = (0x3FFL shl 50).inv()
const val EverythingButParentId: Long = (0x1FFFFFFL shl 25).inv()
