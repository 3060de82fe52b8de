/*
 * Declares an empty final class used only as a type.
 */
package com.meltetro.mobile.ui.nativerender;

public final class NativeTabPresentationContext {
}
