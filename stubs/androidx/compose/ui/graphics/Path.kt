// Stand-in for Compose's path and stroke types: a path wraps an android.graphics.Path.
package androidx.compose.ui.graphics

interface Path

class AndroidPath(val internalPath: android.graphics.Path = android.graphics.Path()) : Path

fun Path(): Path = AndroidPath()

interface PathEffect

class AndroidPathEffect(nativePathEffect: android.graphics.PathEffect) : PathEffect

enum class StrokeCap { Butt, Round, Square }
enum class StrokeJoin { Miter, Round, Bevel }
