/*
 * Holds one shared map of presenters, accessible from any thread.
 */
package com.meltetro.mobile.ui.nativerender;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of tab presenters.
 */
public abstract class NativeTabPresentationRegistry {
    /**
     * The field itself cannot be reassigned, but any caller may add or remove entries at any time.
     */
    public static final ConcurrentHashMap presenters = new ConcurrentHashMap<>();
}
