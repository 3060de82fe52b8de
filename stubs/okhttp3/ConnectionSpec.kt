/* Stand-in for okhttp3's ConnectionSpec: its Builder is used here as an image tint (list and mode). */
package okhttp3

import android.content.res.ColorStateList
import android.graphics.PorterDuff

class ConnectionSpec private constructor() {
    class Builder(@JvmField val tintList: ColorStateList?, @JvmField val tintMode: PorterDuff.Mode?)
}
