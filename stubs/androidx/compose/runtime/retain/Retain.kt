// Stand-in for runtime-retain: the store that keeps nothing.
package androidx.compose.runtime.retain

object ForgetfulRetainedValuesStore
