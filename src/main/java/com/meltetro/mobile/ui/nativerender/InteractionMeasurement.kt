package com.meltetro.mobile.ui.nativerender

/**
 * Breakdown of a single interaction's round-trip time into measurable phases:
 * event delivery, compose post and frame paint, plus the total round trip.
 */
data class InteractionMeasurement(
    val callbackId: Int,
    val interactionType: String,
    val timestampMs: Long,
    val eventDeliveryMs: Double,
    val composePostMs: Double,
    val framePaintMs: Double,
    val totalRoundTripMs: Double,
)
