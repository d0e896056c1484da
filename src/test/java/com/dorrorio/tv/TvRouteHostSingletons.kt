package com.dorrorio.tv

import app.core.PreferencesRepository

// The Dagger component's providers are package-private: the app preferences the settings route test reads.
val TvRouteHost.preferences get() = graph.bindPreferencesRepositoryProvider.get() as PreferencesRepository
