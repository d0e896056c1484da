/*
 * Supplies core objects to the dependency graph: the token manager built from context, token
 * DataStore and viewer grant store, the stream API and signature API both taken from the profile
 * session handler, and the startup controller built over the settings repository.
 */
package com.dorrorio.tv.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.core.ProfileSessionHandler
import app.core.SettingsRepository
import app.core.SignatureApi
import app.core.StartupController
import app.core.StreamApi
import app.core.TokenManager
import app.core.ViewerGrantStore

/** Network bindings of the Dagger graph (called through the TvNetworkModule_*Factory classes). */
object TvNetworkModule {
    fun provideTokenManager(context: Context, tokenDataStore: DataStore<Preferences>, viewerSessions: ViewerGrantStore): TokenManager =
        TokenManager(context, tokenDataStore, viewerSessions)

    fun provideApiService(apiClient: ProfileSessionHandler): StreamApi = apiClient.service.value

    /**
     * Retrofit builds the SignatureApi implementation from the handler's Retrofit instance each
     * time this runs.
     */
    fun provideSignatureApi(apiClient: ProfileSessionHandler): SignatureApi =
        apiClient.retrofit.value.create(SignatureApi::class.java)

    fun provideAndroidStartupCoordinator(settingsRepository: SettingsRepository): StartupController =
        StartupController(settingsRepository)
}
