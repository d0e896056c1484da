package com.dorrorio.tv.auth

import android.app.Application
import app.core.TokenManager
import app.core.TvLoginRemoteDataSource
import app.core.TvLoginRepositoryImpl
import com.dorrorio.tv.session.TvUserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvLoginViewModelTest {
    /** Poll answers, one per poll; the code request fails while [requestStatus] is not 200. */
    private val polls = ArrayDeque<Pair<Int, String>>()
    private var requestStatus = 200
    private val polled = mutableListOf<String>()
    private val server = LoopbackApi { path, _, body ->
        when (path) {
            "tv/login/request" -> requestStatus to
                """{"device_code":"dc-1","user_code":"ABCD-EFGH","qr_payload":"https://tv.example/approve","expires_in":300,"interval":1}"""
            else -> { polled += body; polls.removeFirst() }
        }
    }

    @After
    fun stop() = server.stop()

    private fun model() = TvLoginViewModel(TvLoginRepositoryImpl(TvLoginRemoteDataSource(server.api)), TokenManager(), TvUserSession())

    private fun settle(model: TvLoginViewModel): TvLoginUiState {
        awaitMain { model.uiState.value !is TvLoginUiState.Loading && model.uiState.value !is TvLoginUiState.ShowingCode }
        return model.uiState.value
    }

    @Test
    fun codeIsShownThenPolledUntilApproved() {
        polls += 200 to """{"status":"pending"}"""
        polls += 200 to """{"status":"approved","access_token":"a","refresh_token":"r","expires_in":3600,"type":"Bearer"}"""
        val model = model()
        awaitMain { model.uiState.value is TvLoginUiState.ShowingCode }
        assertEquals("ABCD-EFGH", (model.uiState.value as TvLoginUiState.ShowingCode).session.userCode)
        assertEquals(TvLoginUiState.Approved, settle(model))
        assertEquals(listOf("""{"device_code":"dc-1"}""", """{"device_code":"dc-1"}"""), polled)
    }

    @Test
    fun terminalPollAnswersAndFailedRequest() {
        polls += 403 to """{"status":"device_limit","max_devices":3}"""
        assertEquals(TvLoginUiState.DeviceLimit(3), settle(model()))
        polls += 410 to """{"status":"expired"}"""
        assertEquals(TvLoginUiState.Expired, settle(model()))
        polls += 409 to """{"status":"consumed"}"""
        assertEquals(TvLoginUiState.Expired, settle(model()))
        requestStatus = 500
        assertEquals(TvLoginUiState.Error, settle(model()))
    }
}
