/*
 * Drives TvLoginViewModel through the device-code endings other than approval, against a local
 * Backend. The first ending is a device limit. The second is a code that runs out of time. The
 * third is a request made after the server has stopped. The init block registers the account that
 * each case approves with. showingCode waits until a code is on screen and returns it. settle
 * waits until the state has left both Loading and ShowingCode, so each assertion sees where the
 * flow ended.
 */
package com.dorrorio.tv.auth

import android.app.Application
import app.core.AuthRepositoryImpl
import app.core.TvLoginRemoteDataSource
import app.core.TvLoginRepositoryImpl
import backend.Backend
import backend.issue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in by device code against the backend stand-in: the ends other than approval (approval: TvLoginRouteTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvLoginViewModelTest {
    private val backend = Backend().start()
    private val api = streamApi(backend.baseUrl)
    private val tokens = tokenManager("tv-login")

    init {
        // Registers the account in the fresh backend, so approveTvLogin can check these
        // credentials.
        runBlocking { AuthRepositoryImpl(api).register("Ana Tv", "ana@mail.com", "secret1") }
    }

    @After
    fun stop() = backend.stop()

    /**
     * Each call builds a new view model, which starts its own code request against the same api
     * and token store.
     */
    private fun model() = TvLoginViewModel(TvLoginRepositoryImpl(TvLoginRemoteDataSource(api)), tokens, userSession(AuthRepositoryImpl(api), tokens))

    private fun showingCode(model: TvLoginViewModel): String {
        awaitMain { model.uiState.value is TvLoginUiState.ShowingCode }
        return (model.uiState.value as TvLoginUiState.ShowingCode).session.userCode
    }

    private fun settle(model: TvLoginViewModel): TvLoginUiState {
        // Any state other than Loading or ShowingCode ends the wait, so the test sees DeviceLimit,
        // Expired or Error, whichever the flow reached.
        awaitMain { model.uiState.value.let { it !is TvLoginUiState.Loading && it !is TvLoginUiState.ShowingCode } }
        return model.uiState.value
    }

    @Test
    fun deviceLimitExpiryAndFailedRequestEndTheCode() {
        val user = backend.findUser("ana@mail.com")!!
        // The device list is cleared and then three devices are issued, so the account holds
        // exactly three; the approval then ends in DeviceLimit(3).
        user.devices.clear()
        repeat(3) { backend.issue(user, "phone-$it", null, null, null) }
        val limited = model()
        backend.approveTvLogin(showingCode(limited), "ana@mail.com", "secret1")
        assertEquals(TvLoginUiState.DeviceLimit(3), settle(limited))

        val expiring = model()
        showingCode(expiring)
        // Moves the backend's clock 301 seconds ahead, so the code already on screen counts as
        // expired.
        backend.clock = { System.currentTimeMillis() + 301_000 }
        assertEquals(TvLoginUiState.Expired, settle(expiring))

        // With the server stopped, a new model's code request fails and the flow settles on Error.
        backend.stop()
        assertEquals(TvLoginUiState.Error, settle(model()))
    }
}
