/* Stand-in for appcompat's DrawableUtils: the tintMode attribute's values (res/values/attrs.xml) as PorterDuff modes. */
package androidx.appcompat.widget

import android.graphics.PorterDuff

object DrawableUtils {
    @JvmStatic
    fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? = when (value) {
        3 -> PorterDuff.Mode.SRC_OVER
        5 -> PorterDuff.Mode.SRC_IN
        9 -> PorterDuff.Mode.SRC_ATOP
        14 -> PorterDuff.Mode.MULTIPLY
        15 -> PorterDuff.Mode.SCREEN
        16 -> PorterDuff.Mode.ADD
        else -> defaultMode
    }
}
