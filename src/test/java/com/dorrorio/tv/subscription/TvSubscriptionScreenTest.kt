package com.dorrorio.tv.subscription

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasText
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSerializer
import app.core.PaymentGatewayRegistry
import app.core.ProfileSessionHandler
import app.core.SubscriptionRepositoryImpl
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import backend.Backend
import com.dorrorio.tv.di.TvNetworkModule
import com.dorrorio.tv.ui.theme.TvTheme
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The subscription screen on its view model against the backend stand-in: plans, then a plan's checkout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TvSubscriptionScreenTest {
    @get:Rule
    val rule = createComposeRule()
    private val server = Backend().start()

    @After
    fun tearDown() {
        System.clearProperty("playcine.api.base")
        server.stop()
    }

    @Test
    fun showsThePlansAndOpensTheChosenPlansCheckout() {
        System.setProperty("playcine.api.base", server.baseUrl)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val grants = ViewerGrantStore(context)
        val tokens = TvNetworkModule.provideTokenManager(
            context, PreferenceDataStoreFactory.create { File(context.filesDir, "tokens.preferences_pb") }, grants,
        )
        val api = TvNetworkModule.provideApiService(ProfileSessionHandler(context, tokens, grants))
        runBlocking { tokens.saveTokens(api.register("Bea Souza", "bea@example.com", "secret1")) }
        val repository = SubscriptionRepositoryImpl(api)
        val session = UserSessionManager(DataStoreFactory.create(AuthSerializer) { File(context.filesDir, "auth.json") }) { repository }
        val vm = TvSubscriptionViewModel(repository, session, PaymentGatewayRegistry())

        rule.setContent { TvTheme { TvSubscriptionScreen(onExit = {}, viewModel = vm) } }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Monthly")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("You are not subscribed.").assertExists()
        rule.onNodeWithText("Monthly").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("✓ Pix")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("PayPal").assertExists()
        rule.onNodeWithText("Scan the code with your bank app.").assertExists()
    }
}
