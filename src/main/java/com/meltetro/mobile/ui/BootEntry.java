package com.meltetro.mobile.ui;

/**
 * Entry decision of the boot plan.
 */
public enum BootEntry {
    /** Mount native-direct. */
    NATIVE_DIRECT,
    /** Legacy / web fallback. */
    WEB_LEGACY
}
