// Stand-in additions for the native renderer core: the composition's coroutine scope (main thread, cancelled with it).
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

fun rememberCoroutineScope(): CoroutineScope = currentComposer.composition.scope
