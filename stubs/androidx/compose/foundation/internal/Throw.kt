// Stand-in for foundation's throw helpers.
package androidx.compose.foundation.internal

fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message)
fun throwIllegalStateException(message: String): Nothing = throw IllegalStateException(message)
fun throwIndexOutOfBoundsException(message: String): Nothing = throw IndexOutOfBoundsException(message)
