// Stand-in for Compose's shared content state: the key that panes sharing bounds have in common.
package androidx.compose.animation

class SharedContentState internal constructor(val key: Any)
