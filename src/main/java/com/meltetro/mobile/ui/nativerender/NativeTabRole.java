/*
 * Lists the three roles a tab can take: navigation, search or action.
 */
package com.meltetro.mobile.ui.nativerender;

public enum NativeTabRole {
    NAVIGATION,
    SEARCH,
    ACTION,
}
