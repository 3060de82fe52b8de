/* Stand-in for coil3's RealStrongMemoryCache: here the holder of a border's segments and start distance. */
package coil3.memory

class RealStrongMemoryCache(@JvmField val weakMemoryCache: Any?, @JvmField val cache: Any?)
