// Stand-in additions for the native renderer core: the public name of the interaction source.
package androidx.compose.foundation.interaction

typealias MutableInteractionSource = MutableInteractionSourceImpl
