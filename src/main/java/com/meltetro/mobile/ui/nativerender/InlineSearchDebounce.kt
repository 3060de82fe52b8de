/*
 * Debounces text-change events for a single inline search node. It sends the text captured when
 * called, not a live state value, tagged with nodeId.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

// The first fire only marks the field as interacted and sends nothing. Later
// fires with a callback wait for the debounce and then send the text.
private suspend fun debounceInlineSearch(
    callbackId: Int,
    debounceMs: Int,
    nodeId: Int,
    text: String,
    hasInteracted: MutableState<Boolean>
) {
    if (!hasInteracted.value) {
        hasInteracted.value = true
        return
    }
    // Without a callback, the interaction is still recorded above, but nothing is ever sent.
    if (callbackId == 0) return
    if (debounceMs > 0) delay(debounceMs.toLong())
    NativeElementBridge.sendTextChangeEvent(callbackId, nodeId, text)
}

/**
 * Search field in the navigation bar. Its text is kept per [level] in [searchQueries]; each edit
 * restarts the debounce, so only the last text is sent. Text shorter than [minChars] is not sent.
 */
@Composable
fun InlineNavSearchField(
    placeholder: String,
    onQueryCb: Int,
    activeNodeId: Int,
    debounceMs: Int,
    searchQueries: SnapshotStateMap<String, String>,
    level: String,
    modifier: Modifier = Modifier,
    minChars: Int = 0,
) {
    val text = searchQueries[level] ?: ""
    val hasInteracted = remember(level) { mutableStateOf(false) }
    LaunchedEffect(level, text) {
        if (text.isEmpty() || text.length >= minChars) {
            debounceInlineSearch(onQueryCb, debounceMs, activeNodeId, text, hasInteracted)
        }
    }
    BasicTextField(
        value = text,
        onValueChange = { searchQueries[level] = it },
        modifier = modifier,
        singleLine = true,
        decorationBox = { inner -> SearchHeaderFieldDecoration(text, placeholder, inner) },
    )
}

@Suppress("UNCHECKED_CAST")
fun InlineNavSearchField(
    placeholder: String,
    onQueryCb: Int,
    activeNodeId: Int,
    debounceMs: Int,
    searchQueries: SnapshotStateMap<*, *>,
    level: String,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
    default: Int,
) = InlineNavSearchField(
    placeholder, onQueryCb, activeNodeId, debounceMs, searchQueries as SnapshotStateMap<String, String>,
    level, modifier,
)
