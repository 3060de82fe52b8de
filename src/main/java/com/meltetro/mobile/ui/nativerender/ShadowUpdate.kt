/*
 * Groups the flat and optional property buffers, type-name table, node count, isNav flag, optional
 * navTransition and t0/t1 values.
 */
package com.meltetro.mobile.ui.nativerender

import java.nio.ByteBuffer

data class ShadowUpdate(
    val flatBuf: ByteBuffer,
    val propBuf: ByteBuffer?,
    val typeTable: Array<String>,
    val nodeCount: Int,
    val isNav: Boolean,
    val navTransition: String?,
    val t0: Long,
    val t1: Long
)
