/*
 * Declares a provider that supplies the Activity class to use as the player entry.
 */
package com.dorrorio.bundle.api

import android.app.Activity

interface PlayerEntryProvider {
    fun playerActivityClass(): Class<out android.app.Activity>
}
