package com.dorrorio.tv.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.AuthRepositoryImpl
import app.core.DeviceLimitNotifier
import app.core.DeviceRepositoryImpl
import app.core.ProfileSessionHandler
import app.core.ViewerGrantStore
import backend.Backend
import backend.issue
import com.dorrorio.tv.auth.awaitMain
import com.dorrorio.tv.auth.tokenManager
import com.dorrorio.tv.di.TvNetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Devices list and removal through the app's API client against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvDevicesViewModelTest {
    private val backend = Backend().start().also { System.setProperty("playcine.api.base", it.baseUrl) }

    @After
    fun stop() {
        System.clearProperty("playcine.api.base")
        backend.stop()
        // The device-limit event is kept process-wide until handled; left pending, it sends a later start to devices.
        DeviceLimitNotifier.pendingEvent.clear()
    }

    @Test
    fun signedInListsDevicesAndRevokesOne() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val tokens = tokenManager("devices")
        val api = TvNetworkModule.provideApiService(ProfileSessionHandler(context, tokens, ViewerGrantStore(context)))
        assertEquals(TvDevicesUiState.SignedOut, TvDevicesViewModel(DeviceRepositoryImpl(api), tokens).uiState.value)

        runBlocking {
            val auth = AuthRepositoryImpl(api)
            auth.register("Ana Tv", "ana@mail.com", "secret1")
            tokens.saveTokens(auth.signIn("ana@mail.com", "secret1"))
            tokens.refreshCache()
        }
        backend.issue(backend.findUser("ana@mail.com")!!, "phone-1", "Phone", "phone", "2.0")
        val model = TvDevicesViewModel(DeviceRepositoryImpl(api), tokens)
        awaitMain { model.uiState.value is TvDevicesUiState.Success }
        val devices = (model.uiState.value as TvDevicesUiState.Success).devices
        assertEquals(listOf(true, false), devices.map { it.current })

        val phone = devices.single { !it.current }
        model.revoke(phone.id)
        awaitMain { (model.uiState.value as TvDevicesUiState.Success).devices.size == 1 && model.revokingId.value == null }
        assertEquals(listOf(false), backend.findUser("ana@mail.com")!!.devices.map { it.id == phone.id })
    }
}
