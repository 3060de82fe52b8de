/*
 * Tells a custom tab presenter which tab is selected: its id, and its id with its index.
 */
package com.meltetro.mobile.ui.nativerender

class NativeTabPresentationContext(val sourceIdentifier: String, val selectedTabIdentifier: String)
