package com.dorrorio.tv

import app.core.AppConfigManager
import app.core.FakeAndroidKeyStore
import app.core.ViewerProfileRepository
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import kotlinx.coroutines.runBlocking

/** Chooses the account's main viewer profile, as the profile screen does before home. */
fun TvRouteHost.selectMainProfile() = runBlocking {
    FakeAndroidKeyStore.install()
    val profiles = graph.viewerProfileRepositoryImplProvider.get() as ViewerProfileRepository
    profiles.selectProfile(profiles.loadProfiles().data.first().id, null)
}

/** Caches [config] as the app settings (root detection stays off on this host). */
fun TvRouteHost.useConfig(config: AppConfigData) = runBlocking {
    (graph.appConfigManagerProvider.get() as AppConfigManager).save(config.copy(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false)))
}
