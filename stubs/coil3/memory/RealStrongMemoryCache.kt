// Stand-in for coil3's RealStrongMemoryCache, as StatusLine.stroke uses it: a carrier of the border segments and start distance.
package coil3.memory

class RealStrongMemoryCache(val weakMemoryCache: Any?, val cache: Any?)
