/*
 * One pane of a chrome AnimatedContent, and the key that AnimatedContent follows. While morphing,
 * every pane shares one bounds key, so the incoming pane grows out of the outgoing one.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ChromeMorphPane(
    sharedScope: SharedTransitionScope,
    paneScope: AnimatedVisibilityScope,
    morphing: Boolean,
    outgoing: Boolean,
    content: (@Composable () -> Unit)?,
) {
    val paneModifier = if (morphing) {
        with(sharedScope) {
            Modifier.sharedBounds(rememberSharedContentState("chrome-pane"), paneScope)
        }
    } else {
        Modifier
    }
    Box(paneModifier) { content?.invoke() }
}

@OptIn(ExperimentalSharedTransitionApi::class)
fun ChromeMorphPane(
    sharedScope: SharedTransitionScope,
    paneScope: AnimatedVisibilityScope,
    morphing: Boolean,
    outgoing: Boolean,
    content: (@Composable () -> Unit)?,
    composer: Composer,
    changed: Int,
) = ChromeMorphPane(sharedScope, paneScope, morphing, outgoing, content)

/** The shown chrome key: follows [targetKey], two frames late while morphing. */
@Composable
fun rememberChromeTransitionKey(targetKey: String?, morphing: Boolean): String {
    val target = targetKey ?: ""
    val shown = remember { mutableStateOf(target) }
    LaunchedEffect(target, morphing) { shown.applyChromeTransitionKey(morphing, target) }
    return shown.value
}

fun rememberChromeTransitionKey(targetKey: String, morphing: Boolean, composer: Composer): String =
    rememberChromeTransitionKey(targetKey, morphing)
