/* Stand-in for coil3's network CacheStrategy: its DEFAULT. */
package coil3.network

interface CacheStrategy {
    companion object {
        @JvmField
        val DEFAULT: CacheStrategy = object : CacheStrategy {}
    }
}
