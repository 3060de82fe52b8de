package com.meltetro.mobile.bridge

import android.content.Context

/** Where the embedded Laravel app is reached. */
object LaravelEnvironment {
    /** The app's start page, served by the embedded runtime. */
    fun getStartURL(context: Context): String = "http://localhost/"
}
