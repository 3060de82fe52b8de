/*
 * Keeps up to ten rendered trees keyed by URI and evicts the least recently used. It records a
 * depth per entry, which store both assigns and uses to drop entries deeper than the cap.
 */
package com.meltetro.mobile.ui.nativerender

/** Cache of rendered trees keyed by route URI, each held with a navigation depth. */
internal class ChromeTreeCache {
    private class Entry(val tree: NativeUITree, val depth: Int)

    /** Access-ordered, so eviction drops the least recently used entries first. */
    private val entries = LinkedHashMap<String, Entry>(16, 0.75f, true)

    /** The URI most recently stored. */
    var mostRecentUri: String? = null
        private set

    /**
     * Stores [tree] for [uri]. An entry already cached at a depth of at least 1
     * and not above [maxDepth] keeps that depth; otherwise [maxDepth] is used.
     */
    @Synchronized
    fun store(tree: NativeUITree, uri: String, maxDepth: Int) {
        // Drop every other entry deeper than the cap.
        if (maxDepth > 0) entries.entries.removeAll { (entryUri, entry) -> entryUri != uri && entry.depth > maxDepth }
        val depth = entries[uri]?.depth ?: 0
        // Cached depth 2 with maxDepth 4 stays 2, while a new URI (0) or a cached depth of 5 gets
        // 4.
        val retained = if (depth in 1..maxDepth) depth else maxDepth
        entries[uri] = Entry(tree, retained)
        mostRecentUri = uri
        // Keep at most 10 entries, evicting the least recently used but never [uri].
        val keys = entries.keys.iterator()
        while (entries.size > 10 && keys.hasNext()) {
            // Iteration runs from the oldest access, and the put above has just moved uri to the
            // end.
            if (keys.next() != uri) keys.remove()
        }
    }
}
