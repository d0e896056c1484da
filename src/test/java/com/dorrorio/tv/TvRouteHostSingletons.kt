package com.dorrorio.tv

import app.core.AppConfigManager
import app.core.PreferencesRepository
import app.core.ViewerGrantStore
import app.core.ViewerProfileRepository

// The Dagger component's providers are package-private: the singletons the profile and settings route tests use.
val TvRouteHost.viewerProfiles get() = graph.viewerProfileRepositoryImplProvider.get() as ViewerProfileRepository
val TvRouteHost.viewerSessions get() = graph.viewerSessionStoreProvider.get() as ViewerGrantStore
val TvRouteHost.appConfig get() = graph.appConfigManagerProvider.get() as AppConfigManager
val TvRouteHost.preferences get() = graph.bindPreferencesRepositoryProvider.get() as PreferencesRepository
