package com.dorrorio.tv

import app.core.AppConfigManager
import app.core.HistoryRepository
import app.core.MediaRepository
import app.core.PlaybackRepository
import app.core.ViewerProfileRepository

/** The catalogue's singletons in the host's graph (its providers are package-private). */
val TvRouteHost.history get() = graph.bindHistoryRepositoryProvider.get() as HistoryRepository
val TvRouteHost.media get() = graph.bindMediaRepositoryProvider.get() as MediaRepository
val TvRouteHost.config get() = graph.appConfigManagerProvider.get() as AppConfigManager
val TvRouteHost.profiles get() = graph.viewerProfileRepositoryImplProvider.get() as ViewerProfileRepository
val TvRouteHost.playback get() = graph.cloudPlaybackRepositoryImplProvider.get() as PlaybackRepository
