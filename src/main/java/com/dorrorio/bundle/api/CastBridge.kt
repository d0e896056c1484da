/*
 * Builds a cast controller from an optional factory given the application context, else a disabled
 * one.
 */
package com.dorrorio.bundle.api

import android.content.Context

object CastBridge {
    var factory: ((Context) -> CastController?)? = null

    fun create(context: Context): CastController {
        return factory?.invoke(context.applicationContext) ?: DisabledCastController()
    }
}
