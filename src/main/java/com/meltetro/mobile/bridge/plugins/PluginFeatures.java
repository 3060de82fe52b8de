/*
 * Build-time plugin switches kept as constants, with a private constructor so INSTANCE is the only
 * object; OTA is off.
 */
package com.meltetro.mobile.bridge.plugins;

/**
 * Build-time flags for the plugin system.
 */
public final class PluginFeatures {

    public static final int $stable = 0;

    /**
     * OTA (Over The Air) Plugin Updates. Disabled.
     */
    public static final boolean OTA = false;

    public static final PluginFeatures INSTANCE = new PluginFeatures();

    private PluginFeatures() {
    }
}
