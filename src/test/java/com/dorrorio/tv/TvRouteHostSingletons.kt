package com.dorrorio.tv

import androidx.test.core.app.ActivityScenario
import app.core.AppConfigManager
import app.core.PreferencesRepository
import app.core.SessionExpiryNotifier
import app.core.ViewerGrantStore
import app.core.ViewerProfileRepository
import kotlinx.coroutines.runBlocking

// The Dagger component's providers are package-private: the singletons the profile and settings route tests use.
val TvRouteHost.viewerProfiles get() = graph.viewerProfileRepositoryImplProvider.get() as ViewerProfileRepository
val TvRouteHost.viewerSessions get() = graph.viewerSessionStoreProvider.get() as ViewerGrantStore
val TvRouteHost.appConfig get() = graph.appConfigManagerProvider.get() as AppConfigManager
val TvRouteHost.preferences get() = graph.bindPreferencesRepositoryProvider.get() as PreferencesRepository

/**
 * Ends a route test: closes its activity, signs out (the tokens DataStore is one per process, so a signed-in
 * account would reach the next test), clears a session-expired event a logout left and stops the stand-in.
 */
fun TvRouteHost.close(scenario: ActivityScenario<*>?) {
    scenario?.close()
    runBlocking { tokens.deleteTokens() }
    SessionExpiryNotifier.pendingEvent.clear()
    backend.stop()
}
