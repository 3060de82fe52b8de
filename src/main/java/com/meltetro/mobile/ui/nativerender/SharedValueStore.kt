/*
 * Turns string references into floats backed by Compose state. evaluate parses the id, then looks
 * up or creates the MutableState for that id in the shared values map, seeded with the caller's
 * base value. It then folds the transforms over that value. Reading state.value inside a
 * composable subscribes the caller, so writing to a stored state elsewhere recomposes its readers.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.math.max
import kotlin.math.min

/**
 * Runtime store for shared values.
 *
 * A reference has the form `__sv:<id>|op:args|...`; the stored value is passed through each
 * transform (`interp`, `add`, `mul`, `clamp`) in order.
 */
object SharedValueStore {
    /**
     * Entries are created lazily by evaluate and never removed by this object.
     */
    val values = mutableMapOf<Int, MutableState<Float>>()

    @Composable
    fun evaluate(reference: String, baseValue: Float): Float? {
        // Non-references and unparsable ids yield null; `__sv:7|add:2` gives id 7 and one
        // transform.
        if (!reference.startsWith("__sv:")) return null

        val parts = reference.split("|")
        val head = parts.firstOrNull() ?: return null
        val id = head.removePrefix("__sv:").toIntOrNull() ?: return null

        // Only the first evaluation uses baseValue; later calls with a different baseValue keep
        // the stored value.
        val state = values.getOrPut(id) { mutableStateOf(baseValue) }
        var current = state.value

        // Malformed or unknown transforms are skipped via return@forEach, leaving current
        // unchanged for the next step.
        parts.drop(1).forEach { transform ->
            val segments = transform.split(":")
            val op = segments.firstOrNull() ?: return@forEach
            val args = segments.drop(1)

            current = when (op) {
                "interp" -> {
                    if (args.size != 2) return@forEach
                    val input = args[0].split(",").mapNotNull { it.toFloatOrNull() }
                    val output = args[1].split(",").mapNotNull { it.toFloatOrNull() }
                    if (input.size != 2 || output.size != 2) return@forEach
                    val inputStart = input[0]
                    val inputEnd = input[1]
                    val outputStart = output[0]
                    val outputEnd = output[1]
                    // Out-of-range input clamps; e.g. interp:0,100:0,1 maps 25 to 0.25, -5 to 0
                    // and 150 to 1.
                    if (current <= inputStart) outputStart
                    else if (current >= inputEnd) outputEnd
                    else {
                        // Only reached when inputStart < current < inputEnd, so the divisor is
                        // always positive and never zero.
                        val progress = (current - inputStart) / (inputEnd - inputStart)
                        outputStart + (outputEnd - outputStart) * progress
                    }
                }
                "add" -> args.firstOrNull()?.toFloatOrNull()?.let { current + it } ?: return@forEach
                "mul" -> args.firstOrNull()?.toFloatOrNull()?.let { current * it } ?: return@forEach
                "clamp" -> {
                    if (args.size != 1) return@forEach
                    val range = args[0].split(",").mapNotNull { it.toFloatOrNull() }
                    if (range.size != 2) return@forEach
                    // Example: clamp:0,1 turns 1.4 into 1. If the bounds are reversed, the result
                    // is always the first bound.
                    max(range[0], min(range[1], current))
                }
                else -> return@forEach
            }
        }

        // Transforms never write back; the stored state keeps the untransformed value.
        return current
    }
}
