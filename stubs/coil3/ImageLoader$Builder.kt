/* Stand-in for coil3's ImageLoader$Builder as the callers use it: styled attributes of a view, and a keyset handle. */
package coil3

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import com.google.crypto.tink.proto.Keyset

class `ImageLoader$Builder`(@JvmField val defaults: Any?) {
    fun getColorStateList(index: Int): ColorStateList? = (defaults as TypedArray).getColorStateList(index)

    fun recycle() = (defaults as TypedArray).recycle()

    companion object {
        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int) =
            `ImageLoader$Builder`(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))

        @JvmStatic
        fun fromKeyset(keyset: Keyset) = `ImageLoader$Builder`(keyset)
    }
}
