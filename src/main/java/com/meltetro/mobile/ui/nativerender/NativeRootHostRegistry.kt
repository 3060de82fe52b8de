/*
 * Node types that root hosts consume themselves, so a stack level never draws them as its body.
 */
package com.meltetro.mobile.ui.nativerender

import java.util.concurrent.CopyOnWriteArraySet

object NativeRootHostRegistry {
    val consumedTypes: MutableSet<String> = CopyOnWriteArraySet()
}
