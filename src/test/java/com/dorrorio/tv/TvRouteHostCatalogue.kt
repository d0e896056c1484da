/*
 * Extension properties that take repository singletons from a TvRouteHost's generated Hilt graph
 * and cast them to the app's interfaces; each read calls the provider again.
 */
package com.dorrorio.tv

import app.core.HistoryRepository
import app.core.MediaRepository
import app.core.PlaybackRepository
import app.core.PreferencesRepository

/** App singletons in the host's graph (its providers are package-private). */
val TvRouteHost.history get() = graph.bindHistoryRepositoryProvider.get() as HistoryRepository
val TvRouteHost.media get() = graph.bindMediaRepositoryProvider.get() as MediaRepository
val TvRouteHost.playback get() = graph.cloudPlaybackRepositoryImplProvider.get() as PlaybackRepository
val TvRouteHost.preferences get() = graph.bindPreferencesRepositoryProvider.get() as PreferencesRepository

