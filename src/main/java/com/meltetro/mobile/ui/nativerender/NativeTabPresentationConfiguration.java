/*
 * Declares an empty final class with no fields or methods.
 */
package com.meltetro.mobile.ui.nativerender;

public final class NativeTabPresentationConfiguration {
}
