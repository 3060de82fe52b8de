/*
 * Follows the chrome routes shown one after another and decides, at each change, whether the
 * switch animates as a morph. Callers pass each newly shown route to settle along with its depth
 * and a NavStamp. A repeated key returns the previous answer unchanged. Depths and morph-entry
 * marks persist across calls, so settle must be called in navigation order.
 */
package com.meltetro.mobile.ui.nativerender

/**
 * Decides whether a change of the shown chrome route morphs. It remembers the
 * navigation depth of each route and which routes were entered forward by a
 * morph, so that going back from such a route can morph as well.
 */
internal class ChromeMorphTracker {
    /** Route currently shown. */
    var shownKey: String? = null
    /** Serial of the last consumed [NavStamp]; a stamp's transition is used only once. */
    var consumedSerial: Long = Long.MIN_VALUE
    /** Navigation depth per route. */
    private val depths = HashMap<String, Int>()
    /** Routes that were entered forward by a morph. */
    private val enteredByMorph = HashSet<String>()

    /**
     * Result of the last route change, returned again while the same route stays shown.
     */
    var morphing = false
        private set

    /** A navigation serial and the transition it requested. */
    data class NavStamp(val serial: Long, val transition: String?)

    /**
     * Records [key] as the shown route at [depth] and returns whether the change
     * from the previously shown route morphs. [canMorph] is asked about the
     * previously shown route only.
     */
    fun settle(
        key: String,
        depth: Int,
        stamp: NavStamp,
        canMorph: (route: String) -> Boolean,
        /** When set, going back reverses a morph entry only for a "slide_from_left" transition. */
        forceFallback: Boolean = false,
    ): Boolean {
        if (key == shownKey) return morphing
        val previous = shownKey
        shownKey = key
        // A stamp's transition only counts the first time its serial is seen.
        val fresh = stamp.serial != consumedSerial
        val transition = if (fresh) stamp.transition else null
        consumedSerial = stamp.serial
        // Strictly smaller depth = moving back up the stack. An unknown previous
        // depth compares equal, i.e. not backward.
        val previousDepth = previous?.let { depths[it] } ?: depth
        depths[key] = depth
        // Bound the depth map, keeping the shown route and the morph-entered ones.
        if (depths.size > 32) {
            // With 33 entries and morph-entered routes A and B, only the new key, A and B keep
            // their depths, so any other route that was dropped later compares as unknown.
            depths.keys.retainAll(setOf(key) + enteredByMorph)
        }
        if (previous == null || !canMorph(previous)) {
            morphing = false
            return false
        }
        val backward = depth < previousDepth
        morphing = if (backward) {
            // Going back from a route entered by a morph reverses that morph.
            val reversesMorphEntry = (!forceFallback || transition == "slide_from_left") &&
                    previous in enteredByMorph
            // Example: previous depth 3, new depth 2, a stale stamp, forceFallback false, and the
            // previous route entered by a morph, so the change morphs.
            transition == "morph" || reversesMorphEntry
        } else {
            transition == "morph"
        }
        when {
            // A backward move clears the mark on the route being left. A forward morph marks the
            // new route so that going back from it can reverse the morph. A plain forward move
            // clears any stale mark.
            backward -> enteredByMorph.remove(previous)
            morphing -> enteredByMorph.add(key)
            else -> enteredByMorph.remove(key)
        }
        return morphing
    }
}
