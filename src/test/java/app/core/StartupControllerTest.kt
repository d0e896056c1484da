/*
 * Runs StartupController.runStartup for the TV platform and checks its result, the sequence of
 * states it reports and what it caches. FakeSettings answers signature checks and TV settings
 * fetches from queues, so a test can script each attempt in order. run records every state and
 * wakes any Retryable wait at once, so the backoff never slows the tests while its reported delays
 * can still be asserted. The last test builds the real repository and controller through
 * TvNetworkModule against a local Backend server.
 */
package app.core

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.util.Base64
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AppConfigResponse
import com.dorrorio.domain.model.settings.AppSettings
import com.dorrorio.domain.model.signature.SignatureDecision
import com.dorrorio.domain.model.startup.AndroidStartupFailure
import com.dorrorio.domain.model.startup.AndroidStartupPlatform
import com.dorrorio.domain.model.startup.AndroidStartupState
import com.dorrorio.tv.di.TvNetworkModule
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The startup gate's rules: reject, retry (woken early by a replay request), pass, settings fallback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartupControllerTest {
    /**
     * The only settings value the tests expect back as the result and in the cache.
     */
    private val settings = AppConfigData(app = AppSettings(websiteUrl = "https://example.org"))

    /** A settings source answering from queues; an empty queue repeats its last answer. */
    private class FakeSettings(
        val decisions: ArrayDeque<SignatureDecision>,
        val configs: ArrayDeque<() -> AppConfigResponse>,
    ) : SettingsRepository {
        // Lets a test show that the signature check was never reached.
        var signatureCalls = 0
        override suspend fun checkSignature(domain: String): SignatureDecision {
            signatureCalls++
            return if (decisions.size > 1) decisions.removeFirst() else decisions.first()
        }
        // Configs are lambdas, so an answer can throw at fetch time; the chosen lambda runs only
        // after it is picked from the queue.
        override suspend fun fetchAppConfigTv(): AppConfigResponse = (if (configs.size > 1) configs.removeFirst() else configs.first())()
        // Fails loudly if the controller asks for the mobile platform.
        override suspend fun fetchAppConfigMobile(): AppConfigResponse = error("not the TV platform")
    }

    /**
     * Returns the startup result, every reported state in order, and each settings value handed to
     * cacheSettings.
     */
    private fun run(
        source: FakeSettings,
        deviceId: String? = "ZGV2aWNl",
        cached: AppConfigData? = null,
    ): Triple<AppConfigData?, List<AndroidStartupState>, List<AppConfigData>> {
        val controller = StartupController(source)
        val states = mutableListOf<AndroidStartupState>()
        val saved = mutableListOf<AppConfigData>()
        val result = runBlocking {
            // trySend does not suspend, so onState can wake the controller's wait from inside its
            // own callback.
            controller.runStartup(
                protectedDeviceId = deviceId,
                platform = AndroidStartupPlatform.TV,
                cachedSettings = { cached },
                cacheSettings = { saved += it },
                onState = { state ->
                    states += state
                    // The user's Retry: wakes the wait at once instead of after the backoff.
                    if (state is AndroidStartupState.Retryable) controller.replayRequests.trySend(Unit)
                },
            )
        }
        return Triple(result, states, saved)
    }

    /**
     * Builds a successful TV config answer as a lambda for the configs queue.
     */
    private fun ok(data: AppConfigData) = { AppConfigResponse(success = true, data = data, platform = "android_tv") }

    @Test
    fun missingDeviceIdOrRefusedSignatureRejects() {
        val noId = FakeSettings(ArrayDeque(listOf(SignatureDecision.PASS)), ArrayDeque(listOf(ok(settings))))
        // A blank device id counts as missing and rejects.
        val (r1, s1, _) = run(noId, deviceId = " ")
        assertNull(r1)
        assertEquals(listOf(AndroidStartupState.Rejected), s1)
        // Rejection happens before any signature request.
        assertEquals(0, noId.signatureCalls)

        val refused = FakeSettings(ArrayDeque(listOf(SignatureDecision.REJECT)), ArrayDeque(listOf(ok(settings))))
        val (r2, s2, saved) = run(refused)
        assertNull(r2)
        // The attempt number starts at 0.
        assertEquals(listOf(AndroidStartupState.CheckingSignature(0), AndroidStartupState.Rejected), s2)
        // A rejected startup caches nothing.
        assertTrue(saved.isEmpty())
    }

    @Test
    fun retriesWithBackoffThenPassesAndCachesSettings() {
        // Attempt 0 gets RETRY (delay 1_000, next attempt 1); attempt 1 passes but the settings
        // throw (delay 2_000, attempt 2); attempt 2 reuses PASS and loads the settings.
        val source = FakeSettings(
            ArrayDeque(listOf(SignatureDecision.RETRY, SignatureDecision.PASS)),
            ArrayDeque(listOf({ throw IOException("offline") }, ok(settings))),
        )
        val (result, states, saved) = run(source)
        assertEquals(settings, result)
        assertEquals(
            listOf(
                AndroidStartupState.CheckingSignature(0),
                AndroidStartupState.Retryable(AndroidStartupFailure.SIGNATURE_SERVICE, 1_000L, 1),
                AndroidStartupState.CheckingSignature(1),
                AndroidStartupState.LoadingSettings,
                // Settings unreachable and nothing cached: retry from the signature step, next delay.
                AndroidStartupState.Retryable(AndroidStartupFailure.SETTINGS_SERVICE, 2_000L, 2),
                AndroidStartupState.CheckingSignature(2),
                AndroidStartupState.LoadingSettings,
                AndroidStartupState.Ready(settings),
            ),
            states,
        )
        // Only the settings fetched successfully are cached, once.
        assertEquals(listOf(settings), saved)
    }

    @Test
    fun failedSettingsFetchFallsBackToCachedSettings() {
        val source = FakeSettings(ArrayDeque(listOf(SignatureDecision.PASS)), ArrayDeque(listOf({ throw IOException("offline") })))
        // With a cached copy, a failed fetch ends Ready and never reaches Retryable.
        val (result, states, _) = run(source, cached = settings)
        assertEquals(settings, result)
        assertEquals(AndroidStartupState.Ready(settings), states.last())
    }

    @Test
    fun startupAgainstTheBackendStandInEndsOnTheRefusedSignature() {
        val server = Backend().start()
        // Set before the client and repository are built, so requests go to this server.
        System.setProperty("playcine.api.base", server.baseUrl)
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            val grants = ViewerGrantStore(context)
            // The token DataStore is kept in the app's files directory.
            val tokens = TvNetworkModule.provideTokenManager(
                context, PreferenceDataStoreFactory.create { File(context.filesDir, "tokens.preferences_pb") }, grants,
            )
            val client = ProfileSessionHandler(context, tokens, grants)
            val repository = SettingsRepositoryImpl(TvNetworkModule.provideApiService(client), TvNetworkModule.provideSignatureApi(client))
            val controller = TvNetworkModule.provideAndroidStartupCoordinator(repository)
            val states = mutableListOf<AndroidStartupState>()
            val result = runBlocking {
                // The TV settings are served; the licence check is refused by the stand-in.
                assertTrue(repository.fetchAppConfigTv().success)
                // NO_WRAP keeps the Base64 device id on one line; it is not blank, so the
                // signature check is reached.
                controller.runStartup(
                    protectedDeviceId = Base64.encodeToString(DeviceIds.deviceId(context), Base64.NO_WRAP),
                    platform = AndroidStartupPlatform.TV,
                    cachedSettings = { null },
                    cacheSettings = {},
                    onState = { states += it },
                )
            }
            assertNull(result)
            // The server refuses the signature, so startup stops at Rejected and never loads the
            // settings.
            assertEquals(listOf(AndroidStartupState.CheckingSignature(0), AndroidStartupState.Rejected), states)
        } finally {
            // Runs even when an assertion fails, so the property and the server never leak into
            // other tests.
            System.clearProperty("playcine.api.base")
            server.stop()
        }
    }
}
