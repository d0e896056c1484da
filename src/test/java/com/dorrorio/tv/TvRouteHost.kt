package com.dorrorio.tv

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.DeviceLimitNotifier
import app.core.SessionExpiryNotifier
import app.core.StreamApi
import app.core.TokenManager
import app.core.ViewerGrantStore
import app.core.ViewerProfileRepository
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.dorrorio.tv.session.TvUserSession
import com.dorrorio.tv.ui.theme.TvThemedContent
import kotlinx.coroutines.runBlocking

/**
 * Tests begin behind the signature check: TvMainActivity with the app's own Hilt component, pointed at the
 * backend stand-in, its content then replaced by one route's screen (whose hiltViewModel()s come from that component).
 */
class TvRouteHost(val backend: Backend) {
    val app: DorroRioTvApp = ApplicationProvider.getApplicationContext()
    val graph: DaggerDorroRioTvApp_HiltComponents_SingletonC.SingletonCImpl

    init {
        System.setProperty("playcine.api.base", backend.baseUrl)
        graph = app.generatedComponent() as DaggerDorroRioTvApp_HiltComponents_SingletonC.SingletonCImpl
        // This host runs as root with su, which the root check would report.
        runBlocking {
            (graph.appConfigManagerProvider.get() as AppConfigManager)
                .save(AppConfigData(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false)))
        }
    }

    val api: StreamApi get() = graph.provideApiServiceProvider.get() as StreamApi
    val tokens: TokenManager get() = graph.provideTokenManagerProvider.get() as TokenManager
    val config: AppConfigManager get() = graph.appConfigManagerProvider.get() as AppConfigManager
    val grants: ViewerGrantStore get() = graph.viewerSessionStoreProvider.get() as ViewerGrantStore
    val profiles: ViewerProfileRepository get() = graph.viewerProfileRepositoryImplProvider.get() as ViewerProfileRepository

    /** Registers an account on the stand-in (unless it is there) and signs in with it, as the login screen would. */
    fun signIn(email: String = "ana@example.com", password: String = "secret1") = runBlocking {
        runCatching { api.register("Ana Lima", email, password) }
        tokens.saveTokens(api.login(email, password, false))
        (graph.tvUserSessionProvider.get() as TvUserSession).refresh()
    }

    private val launched = mutableListOf<AutoCloseable>()

    fun launch(content: @Composable () -> Unit): ActivityScenario<TvMainActivity> =
        ActivityScenario.launch(TvMainActivity::class.java).onActivity { it.setContent { TvThemedContent { content() } } }
            .also { launched += it }

    /**
     * Ends a route test: closes what it launched, signs out (the tokens' DataStore is a process-wide singleton that
     * outlives the test's app) and drops the app-wide session notices the start raised (replayed to the next start),
     * then stops the backend.
     */
    fun stop() {
        launched.forEach { it.close() }
        runBlocking { tokens.deleteTokens() }
        backend.stop()
        SessionExpiryNotifier.pendingEvent.clear()
        DeviceLimitNotifier.pendingEvent.clear()
    }
}
