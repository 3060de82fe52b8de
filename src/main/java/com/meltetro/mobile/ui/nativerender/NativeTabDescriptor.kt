package com.meltetro.mobile.ui.nativerender

/**
 * One tab of a declarative tab bar.
 */
data class NativeTabDescriptor(
    val id: String,
    val label: String,
    val accessibilityLabel: String,
    val icon: String,
    val badge: String?,
    val showsNews: Boolean,
    val role: NativeTabRole,
)
