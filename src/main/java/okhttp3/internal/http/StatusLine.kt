/*
 * Holds three untyped slots, protocol, message and code, whose meaning depends on the classId each
 * constructor passes, and every method casts them to the shape it expects. With classId 0 it is an
 * HTTP status line printed by toString. The interval constructor builds a key-to-index map over a
 * visible range that getIndex reads back, and get finds an interval by binary search and caches
 * it. insert, withRect, updateHasCallbacks and updateSubhierarchy treat protocol as a flat
 * LongArray of three-word rectangle records, while the remaining methods drive an ImageView, build
 * a token result or turn border segments into a stroke.
 */
package okhttp3.internal.http

import android.content.res.TypedArray
import android.graphics.DashPathEffect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.DrawableUtils
import androidx.collection.MutableObjectIntMap
import androidx.collection.emptyObjectIntMap
import androidx.compose.foundation.internal.throwIllegalArgumentException
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.internal.throwIndexOutOfBoundsException
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.layout.IntervalList.Interval
import androidx.compose.foundation.lazy.layout.binarySearch
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.AndroidPathEffect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.spatial.EverythingButLastChildOffset
import androidx.compose.ui.spatial.EverythingButParentId
import coil3.ImageLoader
import coil3.memory.RealStrongMemoryCache
import com.google.firebase.installations.remote.AutoValue_TokenResult
import com.meltetro.mobile.ui.nativerender.BorderGeometry.Segment
import com.meltetro.mobile.ui.nativerender.NodeBorder
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import okhttp3.ConnectionSpec
import okhttp3.Protocol

/**
 * classId is fixed by whichever constructor ran; only toString reads it, using the status-line
 * format for 0, so calling a method meant for another shape fails at its cast.
 */
class StatusLine(@JvmField val classId: Int) {
    /**
     * Shape depends on classId: a Protocol, a key-to-index map, a MutableVector of intervals, the
     * packed LongArray of rectangle records, an ImageView, a float array or an expiry Long.
     */
    @JvmField
    var protocol: Any? = null
    /**
     * Second slot: a status message, an array of keys indexed from code, the last interval
     * returned by get, the LongArray used as the traversal stack, or a token String.
     */
    @JvmField
    var message: Any? = null
    /**
     * Status code, first index of the key window, item count checked by get, or the number of Long
     * words used in the record array.
     */
    @JvmField
    var code: Int = 0

    /**
     * Builds classId 3: for each position in range that the interval list holds, asks that
     * interval's key factory for a key, maps key to position and stores the key at position minus
     * start.
     */
    constructor(range: IntRange, content: LazyListIntervalContent) : this(3) {
        val list = content.intervals
        val start = range.first
        if (start < 0) throwIllegalStateException("negative nearestRange.first")
        // The window is clipped to the list's item count; for example, range 5..12 over 10 items
        // gives end 9, size 5 and code 5, so position 7 lands in slot 2.
        val end = min(range.last, list.code - 1)
        // A range lying wholly past the end yields an empty map and empty array rather than an
        // error.
        if (end < start) {
            this.protocol = emptyObjectIntMap<Any?>()
            this.message = arrayOfNulls<Any>(0)
            this.code = 0
        } else {
            val size = end - start + 1
            this.message = arrayOfNulls<Any>(size)
            this.code = start
            val keyToIndex = MutableObjectIntMap<Any?>(size)
            val vector = list.protocol as MutableVector<Interval>
            if (start !in 0..<list.code) {
                throwIndexOutOfBoundsException("Index $start, size ${list.code}")
            }
            if (end !in 0..<list.code) {
                throwIndexOutOfBoundsException("Index $end, size ${list.code}")
            }
            if (end < start) {
                throwIllegalArgumentException("toIndex ($end) should be not smaller than fromIndex ($start)")
            }
            // binarySearch returns the interval containing start, so the first pass of the loop
            // may begin partway through an interval.
            var intervalIndex = binarySearch(start, vector)
            var intervalStartIndex = (vector.content[intervalIndex] as Interval).startIndex

            while (intervalStartIndex <= end) {
                val interval = vector.content[intervalIndex] as Interval
                val keyFactory = interval.value.application as (Int) -> Any?
                val intervalStart = interval.startIndex
                // Clamps each interval to the window, so only the overlap of the interval and
                // start..end is visited.
                val first = max(start, intervalStart)
                val last = min(end, (interval.size + intervalStart) - 1)

                for (index in first..last) {
                    // The factory takes an index local to its interval; if two positions produce
                    // the same key, the later position replaces the earlier one in the map, but
                    // both stay in the array.
                    val key = keyFactory(index - intervalStart)
                    keyToIndex[key] = index
                    (this.message as Array<Any?>)[index - this.code] = key
                }
                intervalStartIndex += interval.size
                intervalIndex++
            }
            this.protocol = keyToIndex
        }
    }

    /**
     * Status-line shape used by toString, for example HTTP_1_0, 404 and "Not Found" prints
     * "HTTP/1.0 404 Not Found".
     */
    constructor(protocol: Protocol, code: Int, message: String) : this(0) {
        this.protocol = protocol
        this.code = code
        this.message = message
    }

    /**
     * Starts an empty interval vector with room for 16 entries; code remains 0, so get rejects
     * every index until code is set.
     */
    constructor() : this(2) {
        this.protocol = MutableVector(arrayOfNulls<Interval>(16))
    }

    /**
     * The fields are assigned before the emptiness check, so an empty list still throws
     * IllegalArgumentException.
     */
    constructor(protocol: ArrayList<*>, code: Int, message: MotionEvent) : this(6) {
        this.protocol = protocol
        this.code = code
        this.message = message
        if (protocol.isEmpty()) {
            throw IllegalArgumentException("changes cannot be empty")
        }
    }

    constructor(protocol: FloatArray, message: FloatArray, code: Int) : this(9) {
        this.protocol = protocol
        this.message = message
        this.code = code
    }

    constructor(protocol: ImageView) : this(1) {
        this.code = 0
        this.protocol = protocol
    }

    constructor(protocol: ViewConfiguration) : this(4) {
        this.protocol = protocol
    }

    fun build(): AutoValue_TokenResult {
        if (!"".isEmpty()) {
            throw IllegalStateException("Missing required properties:" + "")
        }
        // message must hold the token String and protocol a Long expiry; any other type makes
        // these casts throw.
        val token = this.message as String
        val expiresIn = this.protocol as Long
        return AutoValue_TokenResult(token, this.code, expiresIn)
    }

    /**
     * Returns the interval covering index, reusing the interval cached in message when index falls
     * inside it; otherwise binary search over the vector in protocol replaces the cache.
     */
    fun get(index: Int): Interval {
        if (index !in 0..<this.code) {
            throwIndexOutOfBoundsException("Index $index, size ${this.code}")
        }

        var intervalCache = this.message as Interval?
        if (intervalCache == null ||
            index >= (intervalCache.startIndex + intervalCache.size) ||
            intervalCache.startIndex > index
        ) {
            val intervals = this.protocol as MutableVector<Interval>
            val intervalIndex = binarySearch(index, intervals)
            intervalCache = intervals.content[intervalIndex] as Interval
            this.message = intervalCache
        }
        return intervalCache
    }

    /**
     * Returns the position stored for item by the interval constructor, or -1 when the key is
     * absent.
     */
    fun getIndex(item: Any?): Int {
        val map = this.protocol as MutableObjectIntMap<Any?>
        val keyIndex = map.findKeyIndex(item)
        return if (keyIndex >= 0) map.values[keyIndex] else -1
    }

    /**
     * Appends one three-word record: word 0 packs left in the high 32 bits and top in the low 32
     * bits, word 1 packs right and bottom the same way, and word 2 holds the metadata.
     */
    fun insert(
        type: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        parentId: Int = -1,
        isLayer: Boolean,
        isOpaque: Boolean,
        isText: Boolean,
        hintIndex: Int = -1
    ) {
        val records = this.protocol as LongArray
        val n = this.code
        // code counts Long words, not records, so it advances by 3 for each insert.
        this.code = n + 3

        // Grows the record array and the stack array in message to the same length, at least
        // doubling; for example size 6 with n 3 reaches code 6 and both become 12 long.
        if (records.size <= this.code) {
            val len = max(records.size * 2, this.code)
            this.protocol = records.copyOf(len)
            this.message = (this.message as LongArray).copyOf(len)
        }

        val pa = this.protocol as LongArray
        pa[n] = (left.toLong() and 0xFFFFFFFFL shl 32) or (top.toLong() and 0xFFFFFFFFL)
        pa[n + 1] = (right.toLong() and 0xFFFFFFFFL shl 32) or (bottom.toLong() and 0xFFFFFFFFL)

        // Metadata bits: 63 text, 62 opaque, 61 layer, bit 60 always set on insert, 50 to 59 the
        // distance to the last child, 25 to 49 the parent id, and 0 to 24 the id taken from type.
        val flags =
            ((if (isText) 1L else 0L) shl 63) or
                ((if (isOpaque) 1L else 0L) shl 62) or
                ((if (isLayer) 1L else 0L) shl 61) or
                (1L shl 60) or
                (min(0, 1023).toLong() shl 50) // lastChildOffset = 0
        // Masking to 25 bits makes -1 all ones in that field, but the parent search below only
        // runs for non-negative parentId.
        val finalParentId = parentId and 0x1FFFFFF

        pa[n + 2] =
            flags or
                (finalParentId.toLong() shl 25) or
                (type and 0x1FFFFFF).toLong()

        // Scans earlier records backwards, from hintIndex or from the previous record, for the
        // first one whose id equals parentId, and records in it how many records ahead the new
        // child sits.
        if (parentId >= 0) {
            var idx = if (hintIndex != -1) hintIndex else n - 3

            while (idx >= 0) {
                val candidate = pa[idx + 2]
                if ((candidate.toInt() and 0x1FFFFFF) == finalParentId) {
                    // For example, a parent at word 0 and a child appended at word 6 gives offset
                    // 2; values above 1023 are stored as 1023.
                    val offset = (n - idx) / 3
                    pa[idx + 2] = (candidate and EverythingButLastChildOffset) or (min(offset, 1023).toLong() shl 50)
                    return
                }
                idx -= 3
            }
        }
    }

    /**
     * Reads AppCompatImageView attributes for the ImageView in protocol, loading srcCompat only
     * when the view has no drawable yet, then applying tint and tint mode if present.
     */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val view = this.protocol as ImageView
        val styledAttrs = ImageLoader.Builder.obtainStyledAttributes(
            view.context,
            attrs,
            R.styleable.AppCompatImageView,
            defStyleAttr,
        )
        val typedArray = styledAttrs.defaults as TypedArray
        view.saveAttributeDataForStyleable(
            view.context,
            R.styleable.AppCompatImageView,
            attrs,
            typedArray,
            defStyleAttr,
            0,
        )

        try {
            if (view.drawable == null) {
                val resourceId = typedArray.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1)
                if (resourceId != -1) {
                    val drawable = AppCompatDrawableManager.get().getDrawable(view.context, resourceId)
                    if (drawable != null) {
                        view.setImageDrawable(drawable)
                    }
                }
            }

            if (typedArray.hasValue(R.styleable.AppCompatImageView_tint)) {
                view.imageTintList = styledAttrs.getColorStateList(R.styleable.AppCompatImageView_tint)
            }
            if (typedArray.hasValue(R.styleable.AppCompatImageView_tintMode)) {
                view.imageTintMode = DrawableUtils.parseTintMode(
                    typedArray.getInt(R.styleable.AppCompatImageView_tintMode, -1),
                    null,
                )
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a drawable lookup or tint
            // parse throws.
            styledAttrs.recycle()
        }
    }

    /**
     * Tints the current drawable with the tint held in message, using the view's drawable state;
     * nothing happens without a drawable or a tint.
     */
    fun applySupportImageTint() {
        val view = this.protocol as ImageView
        val drawable = view.drawable
        if (drawable != null) {
            val tint = message as ConnectionSpec.Builder?
            if (tint != null) {
                AppCompatDrawableManager.tintDrawable(drawable, tint, view.drawableState)
            }
        }
    }

    /**
     * Finds the first record whose id bits match id and passes left, top, right and bottom to
     * block; block is not called when no record matches.
     */
    inline fun withRect(id: Int, block: (Int, Int, Int, Int) -> Unit) {
        val targetId = id and 0x1FFFFFF
        val pa = this.protocol as LongArray
        val n = this.code
        var i = 0
        while (i < pa.size - 2 && i < n) {
            if ((pa[i + 2].toInt() and 0x1FFFFFF) == targetId) {
                val leftTop = pa[i]
                val rightBottom = pa[i + 1]
                block(
                    (leftTop shr 32).toInt(),
                    leftTop.toInt(),
                    (rightBottom shr 32).toInt(),
                    rightBottom.toInt(),
                )
                return
            }
            i += 3
        }
    }

    /**
     * Rewrites bits 63 and 60 of the first matching record's metadata: the mask clears both, then
     * each is set to 1 only when hasCallbacks is true.
     */
    fun updateHasCallbacks(id: Int, hasCallbacks: Boolean) {
        val targetId = id and 0x1FFFFFF
        val pa = this.protocol as LongArray
        val n = this.code
        var i = 0
        while (i < pa.size - 2 && i < n) {
            val metadata = pa[i + 2]
            if ((metadata.toInt() and 0x1FFFFFF) == targetId) {
                val bit = if (hasCallbacks) 1L else 0L
                // The last term equals Long.MIN_VALUE, whose only set bit is 63.
                pa[i + 2] = (metadata and 0x6FFFFFFFFFFFFFFF) or (bit * 0x1000000000000000L) or (bit * ((-9223372036854775807L) - 1))
                return
            }
            i += 3
        }
    }

    /**
     * Walks the subtree described by the packed word id, depth first, with the LongArray in
     * message as the stack; in each word, bits 25 to 49 give the first word index to scan and bits
     * 50 to 59 the number of records, where 1023 means scan to code.
     */
    fun updateSubhierarchy(delta: Int, cumulativeDelta: Int, id: Long) {
        val pa = this.protocol as LongArray
        val stack = this.message as LongArray
        stack[0] = id
        var sp = 1
        while (sp > 0) {
            sp--
            val curId = stack[sp]
            val targetId = curId.toInt() and 0x1FFFFFF

            var i = (curId shr 25).toInt() and 0x1FFFFFF
            val lastChildOffset = (curId shr 50).toInt() and 0x3FF
            // For example, a start index of 9 and a count of 2 scans records at words 9 and 12
            // only.
            val subEnd = if (lastChildOffset == 1023) this.code else i + lastChildOffset * 3

            if (i < 0) break

            while (i < pa.size - 2 && i < subEnd) {
                val metadata = pa[i + 2]
                // Only direct children, those whose parent field equals the current id, are
                // shifted; deeper descendants are reached through the stack.
                if (((metadata shr 25).toInt() and 0x1FFFFFF) == targetId) {
                    // Modify screen-space shifts
                    val leftTop = pa[i]
                    val rightBottom = pa[i + 1]
                    // delta is added to the high halves (left and right) and cumulativeDelta to
                    // the low halves (top and bottom), each wrapping within 32 bits.
                    pa[i] = ((leftTop.toInt() + cumulativeDelta).toLong() and 0xFFFFFFFFL) or (((leftTop shr 32).toInt() + delta).toLong() shl 32)
                    pa[i + 1] = ((rightBottom.toInt() + cumulativeDelta).toLong() and 0xFFFFFFFFL) or (((rightBottom shr 32).toInt() + delta).toLong() shl 32)
                    // Copies bit 63 into bit 60 and leaves all other bits unchanged.
                    pa[i + 2] = ((metadata shr 63) and 1L shl 60) or metadata

                    if (((metadata shr 50).toInt() and 0x3FF) > 0) {
                        // A child that has children of its own is pushed with its start index set
                        // to i + 3, the word just after it, so its lastChildOffset bounds its own
                        // scan; the stack must be long enough for the deepest branch.
                        stack[sp++] = (metadata and EverythingButParentId) or ((i + 3 and 0x1FFFFFF).toLong() shl 25)
                    }
                }
                i += 3
            }
        }
    }

    override fun toString(): String {
        return if (classId == 0) {
            val result = StringBuilder()
            if (this.protocol === Protocol.HTTP_1_0) {
                result.append("HTTP/1.0")
            } else {
                result.append("HTTP/1.1")
            }
            result.append(' ').append(this.code).append(' ').append(this.message as String)
            result.toString()
        } else {
            // Any classId other than 0 uses the default object string.
            super.toString()
        }
    }

    /**
     * Builds the border path from the segments in cache and chooses a style from code: 0 is solid,
     * 2 dotted with round caps and joins, any other value dashed with butt caps and miter joins.
     */
    fun stroke(
        cache: RealStrongMemoryCache,
        thicknessPx: Float,
        cornerRadiusPx: Float,
        isClosed: Boolean,
    ): NodeBorder.Run {
        val segments = cache.weakMemoryCache as List<Segment>
        val isDotted = this.code == 2
        val cap = if (isDotted) StrokeCap.Round else StrokeCap.Butt
        val join = if (isDotted) StrokeJoin.Round else StrokeJoin.Miter

        val path = Path()
        val pathInternal = (path as AndroidPath).internalPath

        val first = segments.firstOrNull()
        // With no segments the path stays empty, but a run is still returned.
        if (first != null) {
            pathInternal.moveTo(first.start.x, first.start.y)

            for (seg in segments) {
                when (seg) {
                    is Segment.Line -> {
                        pathInternal.lineTo(seg.end.x, seg.end.y)
                    }

                    is Segment.Curve -> {
                        pathInternal.cubicTo(seg.c1.x, seg.c1.y, seg.c2.x, seg.c2.y, seg.end.x, seg.end.y)
                    }
                }
            }

            if (isClosed) {
                pathInternal.close()
            }
        }

        if (this.code == 0) {
            val solidStroke = Stroke(
                width = thicknessPx,
                cap = cap,
                join = join,
                pathEffect = null,
            )
            return NodeBorder.Run(path = path, stroke = solidStroke)
        }

        // Base segment unit scaling relative to target thickness
        val unitScale = thicknessPx / cornerRadiusPx
        // For example, thickness 2 and corner radius 4 give unitScale 0.5, so a dash is 14 long
        // with a gap of 10, and a dot is 0 long with a gap of 4.
        val defaultRatio = if (this.code == 2) Pair(0f, 2f * unitScale) else Pair(3f + unitScale, 2f + unitScale)

        var blockLen = cornerRadiusPx * defaultRatio.first
        var gapLen = cornerRadiusPx * defaultRatio.second

        // Compute total perimeter
        var totalLength = 0f
        for (seg in segments) {
            totalLength += seg.length
        }

        // Balance the number of segments on closed contours
        if (isClosed) {
            // On a closed contour the gap is stretched so a whole number of patterns fits; a
            // length of 100 with pattern 24 rounds to 4, making the gap 25 minus 14, which is 11.
            val segCount = max(1, ((totalLength / (blockLen + gapLen)).roundToInt()))
            gapLen = (totalLength / segCount) - blockLen
            // If the block alone fills each share, there is no room for a gap, so the border is
            // drawn solid.
            if (gapLen <= 0f) {
                val solidStroke = Stroke(
                    width = thicknessPx,
                    cap = cap,
                    join = join,
                    pathEffect = null,
                )
                return NodeBorder.Run(path = path, stroke = solidStroke)
            }
        }

        // Get cumulative distance from relative local point origin to logical path origin
        val startCumDist = if (isClosed) {
            0f
        } else {
            (cache.cache as Float?) ?: (blockLen / 2f)
        }

        // Phase shift logic
        val pattern = blockLen + gapLen
        // The phase centres a block on the start point; with the default start of blockLen / 2 the
        // shift is 0, while block 14, pattern 24 and start 20 give -13, which normalises to 11.
        val shift = (blockLen / 2f - startCumDist) % pattern
        val phase = if (shift < 0f) shift + pattern else shift

        // The 0.01 minimum keeps dots as non-zero dashes, so the round cap draws a visible dot.
        val intervals = floatArrayOf(max(blockLen, 0.01f), gapLen)
        val dashEffect = DashPathEffect(intervals, phase)

        // Wrap in compose Stroke abstraction containers
        val dashStroke = Stroke(
            width = thicknessPx,
            cap = cap,
            join = join,
            pathEffect = AndroidPathEffect(dashEffect),
        )
        return NodeBorder.Run(path = path, stroke = dashStroke)
    }
}
