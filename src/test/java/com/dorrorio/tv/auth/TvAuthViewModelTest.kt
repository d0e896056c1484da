/*
 * Runs TvAuthViewModel against a loopback HTTP server that counts every request and answers
 * according to the "login" field of the posted form. The model is built on the real
 * AuthRepositoryImpl, a file-backed TokenManager and a TvUserSession from userSession. Each HTTP
 * status therefore reaches the UI state through the app's own error mapping.
 */
package com.dorrorio.tv.auth

import android.app.Application
import app.core.AuthRepositoryImpl
import com.dorrorio.tv.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvAuthViewModelTest {
    private var requests = 0
    /**
     * Every login gets a failure: 401, 409, a 403 with the device-limit code, or a plain 403. Each
     * answer also checks that the request went to the login path.
     */
    private val server = LoopbackApi { path, form, _ ->
        requests++
        when (form["login"]) {
            "wrong" -> 401 to """{"message":"Unauthenticated."}"""
            "google" -> 409 to """{"message":"Use Google"}"""
            "full" -> 403 to """{"message":"Device limit reached","code":"DEVICE_LIMIT_REACHED"}"""
            else -> 403 to """{"message":"Account suspended"}"""
        }.also { assertEquals("login", path) }
    }
    private val tokens = tokenManager("auth-vm")
    private val repository = AuthRepositoryImpl(server.api)
    private val model = TvAuthViewModel(repository, tokens, userSession(repository, tokens))

    @After
    fun stop() = server.stop()

    private fun signIn(login: String): TvAuthUiState {
        model.signIn(login, "secret1")
        // signIn returns before the request completes, so the main looper is run until
        // isSubmitting drops and the state read here is the final one.
        awaitMain { !model.uiState.value.isSubmitting }
        return model.uiState.value
    }

    @Test
    fun emptyFieldsAreRefusedWithoutARequest() {
        model.signIn(" ", "secret1")
        assertEquals(TvAuthMessage.Res(R.string.tv_manual_login_error_empty), model.uiState.value.error)
        // A blank login is refused before any request is made, so the counter stays at zero.
        assertEquals(0, requests)
    }

    @Test
    fun httpErrorsMapToPromptDialogOrMessage() {
        assertEquals(TvAuthMessage.Res(R.string.tv_manual_login_error_credentials), signIn("wrong").error)
        assertTrue(signIn("google").showGoogleLinkPrompt)
        assertTrue(signIn("full").deviceLimitReached)
        // Any other login gets a 403 without a code, so the server's message is shown as it is and
        // no device-limit flag is set.
        val other = signIn("banned")
        assertEquals(false, other.deviceLimitReached)
        assertEquals(TvAuthMessage.Raw("Account suspended"), other.error)
    }

    @Test
    fun anAccountWhosePhoneIsWrittenWithItsPrefixLoads() {
        val account = LoopbackApi { path, _, _ ->
            assertEquals("user", path)
            // The phone is stored with its + prefix; refresh must parse the user and return the
            // phone unchanged.
            200 to """{"id":7,"name":"Ana","email":"ana@example.com","phone":"+5511987654321"}"""
        }
        try {
            val user = runBlocking { userSession(AuthRepositoryImpl(account.api), tokens).refresh() }
            assertEquals("+5511987654321", user?.phone)
        } finally {
            account.stop()
        }
    }
}
