/* Stand-in for appcompat's AppCompatDrawableManager: drawable lookup and tinting as the callers use them. */
package androidx.appcompat.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import okhttp3.ConnectionSpec

class AppCompatDrawableManager private constructor() {
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    companion object {
        private val INSTANCE = AppCompatDrawableManager()

        @JvmStatic
        fun get() = INSTANCE

        /** Tints with the list's colour for the drawable state (SRC_IN when no mode); no list clears the tint. */
        @JvmStatic
        fun tintDrawable(drawable: Drawable, tint: ConnectionSpec.Builder, state: IntArray) {
            val list = tint.tintList
            drawable.colorFilter = list?.let {
                PorterDuffColorFilter(it.getColorForState(state, it.defaultColor), tint.tintMode ?: PorterDuff.Mode.SRC_IN)
            }
        }
    }
}
