/*
 * Keeps a type-to-renderer table behind a read-write lock; register writes under the write lock
 * and get reads under the read lock, so lookups can run together while registration excludes them.
 */
package com.meltetro.mobile.ui.nativerender

import android.util.Log
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Owner tag recorded for every renderer that register accepts.
 */
private const val CORE_OWNER = "core"

/**
 * Maps a node type to its renderer.
 */
object NativeRendererRegistry {
    /** Guards [renderers] and [owners]. */
    private val lock = ReentrantReadWriteLock()
    private val renderers = LinkedHashMap<String, NodeRenderer>()

    /**
     * Which owner registered each renderer. A type that is already owned by someone other than
     * core is refused instead of replaced.
     */
    private val owners = LinkedHashMap<String, String>()

    private val logError: (String) -> Unit = { message -> Log.e("NativeRendererRegistry", message) }

    /** Once set, registrations are refused. */
    var locked = false

    fun register(type: String, renderer: NodeRenderer) {
        // The refusal message is built under the write lock, and null means accepted or ignored; a
        // type already owned by core keeps its first renderer and is never refused, even once
        // locked, since that check comes first.
        val refusal = lock.write {
            when {
                // Registering a core type again is not a clash.
                owners[type] == CORE_OWNER -> null
                owners[type] != null ->
                    "Refused the renderer for '$type' from ${CORE_OWNER}: it is already registered by ${owners[type]}."
                locked ->
                    "Refused the renderer for '$type' from $CORE_OWNER: renderers can only be registered during startup."
                else -> {
                    renderers[type] = renderer
                    owners[type] = CORE_OWNER
                    null
                }
            }
        }
        // Logged after the lock is released.
        if (refusal != null) logError(refusal)
    }

    /**
     * Returns null for a type never registered.
     */
    fun get(type: String): NodeRenderer? = lock.read { renderers[type] }
}
