/*
 * Own code under an outside name: the root stack's morph predicate over the previously shown route.
 * Any route may morph; the navigation stamp and the depths decide.
 */
package coil3.compose

class StackMorphPredicate(private val classId: Int) : (String) -> Boolean {
    override fun invoke(previousRoute: String): Boolean = true
}
