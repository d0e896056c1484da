/*
 * Contract for startup work: registering notification channels and starting a download observer.
 */
package com.dorrorio.bundle.api

import android.content.Context

interface AppInitializer {
    fun installNotificationChannels(context: Context)
    fun startDownloadObserver()
}
