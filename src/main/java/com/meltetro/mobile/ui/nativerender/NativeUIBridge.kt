package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

/** Native mode state: the tree a native route answered with, and the navigation that brought it. */
object NativeUIBridge {
    val isActive = mutableStateOf(false)
    val isReloading = mutableStateOf(false)
    val navigationSerial = mutableLongStateOf(0L)
    val navigationTransition = mutableStateOf<String?>(null)
    var pendingTransition: String? = null
    val tree = mutableStateOf<NativeUINode?>(null)

    /** A native route's answer from the PHP side: shows its tree and turns native mode on. */
    fun onNativeRoute(json: String, transition: String? = null) {
        tree.value = NativeUITree.parse(json).root
        pendingTransition = transition
        navigationTransition.value = transition
        navigationSerial.longValue++
        isActive.value = true
    }
}

/** Draws the current native tree. */
@Composable
fun NativeUIContent() {
    NativeUIBridge.tree.value?.let { NodeView(it) }
}
