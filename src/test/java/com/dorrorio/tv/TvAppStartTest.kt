package com.dorrorio.tv

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.playcine.smart.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's start: TvMainActivity with the app's Hilt component against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvAppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val backend = Backend().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun startEndsOnTheSignatureRejectedScreen() {
        System.setProperty("playcine.api.base", backend.baseUrl)
        val app = ApplicationProvider.getApplicationContext<DorroRioTvApp>()
        // This host runs as root with su, which the root check would report: it is off in the cached settings here.
        val graph = app.generatedComponent() as DaggerDorroRioTvApp_HiltComponents_SingletonC.SingletonCImpl
        runBlocking {
            (graph.appConfigManagerProvider.get() as AppConfigManager)
                .save(AppConfigData(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false)))
        }
        ActivityScenario.launch(TvMainActivity::class.java).use {
            val title = app.getString(R.string.tv_signature_rejected_title)
            rule.waitUntil(30_000) { rule.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
