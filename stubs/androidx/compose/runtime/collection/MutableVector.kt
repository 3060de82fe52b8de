// Stand-in for Compose's MutableVector: a growable array whose backing array is open to callers.
package androidx.compose.runtime.collection

class MutableVector<T>(var content: Array<T?>) {
    var size = 0; private set

    fun add(element: T) {
        if (size == content.size) content = content.copyOf(size * 2 + 1)
        content[size++] = element
    }
}
