// Stand-in for runtime-saveable's state holder: saved values per key, kept in memory.
package androidx.compose.runtime.saveable

class SaveableStateHolderImpl(savedStates: MutableMap<Any, Map<String, List<Any?>>>)
