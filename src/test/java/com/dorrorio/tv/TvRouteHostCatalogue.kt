package com.dorrorio.tv

import app.core.DeviceLimitNotifier
import app.core.HistoryRepository
import app.core.MediaRepository
import app.core.PlaybackRepository
import app.core.PreferencesRepository
import app.core.SessionExpiryNotifier
import kotlinx.coroutines.runBlocking

/** App singletons in the host's graph (its providers are package-private). */
val TvRouteHost.history get() = graph.bindHistoryRepositoryProvider.get() as HistoryRepository
val TvRouteHost.media get() = graph.bindMediaRepositoryProvider.get() as MediaRepository
val TvRouteHost.playback get() = graph.cloudPlaybackRepositoryImplProvider.get() as PlaybackRepository
val TvRouteHost.preferences get() = graph.bindPreferencesRepositoryProvider.get() as PreferencesRepository

/**
 * Ends a route test: signs out (the tokens' DataStore is a process-wide singleton that outlives the test's app) and drops
 * the app-wide session notices the start raised (replayed to the next start), then stops the backend.
 */
fun TvRouteHost.stop() {
    runBlocking { tokens.deleteTokens() }
    backend.stop()
    SessionExpiryNotifier.pendingEvent.clear()
    DeviceLimitNotifier.pendingEvent.clear()
}
