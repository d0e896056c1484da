/*
 * Builds TvSecurityViewModel from real checkers and a DataStore-backed config, then polls its
 * state to see which decision the gate reaches. viewModel saves the root-detection setting before
 * it constructs the model, so the check reads that setting. install adds packages to Robolectric's
 * package manager before the model is built. awaitState idles the main looper until the state
 * matches or ten seconds pass.
 */
package com.dorrorio.tv.security

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import app.core.AppConfigSerializer
import app.core.DeviceInfoProvider
import app.core.RootChecker
import app.core.SnifferChecker
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.playcine.smart.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/**
 * The security gate's decision order. Root detection is switched off through the settings where the
 * root check would be reached, because it runs the host's `su`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TvSecurityViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun viewModel(rootDetection: Boolean): TvSecurityViewModel {
        // Every call uses the same file in the app's files directory, and the save below
        // overwrites what it holds.
        val store = DataStoreFactory.create(AppConfigSerializer, produceFile = { File(context.filesDir, "app_config.json") })
        val config = AppConfigManager(store, CoroutineScope(SupervisorJob() + Dispatchers.IO))
        runBlocking { config.save(AppConfigData(authSecurity = AuthSecuritySettings(rootDetectionEnabled = rootDetection))) }
        return TvSecurityViewModel(RootChecker(context), SnifferChecker(context), TvVpnChecker(), DeviceInfoProvider(), config)
    }

    private fun install(packageName: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    /**
     * Polls instead of idling once because the checks may finish on other threads. If the deadline
     * passes, the final assert reports the last state seen.
     */
    private fun awaitState(vm: TvSecurityViewModel, expected: TvSecurityState) {
        val until = System.currentTimeMillis() + 10_000
        while (vm.state.value != expected && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(expected, vm.state.value)
    }

    @Test
    fun snifferToolsOutrankRootDetection() {
        // Both packages are installed before the model is built, so its first check sees them.
        install("com.topjohnwu.magisk")
        install("com.guoshi.httpcanary")
        // Root detection is on, but the tools check comes first, so su is never run.
        awaitState(viewModel(rootDetection = true), TvSecurityState.Blocked(R.string.security_tools_detected))
    }

    @Test
    fun emulatorIdentityBlocksAndALaterCleanCheckLiftsTheBlock() {
        // Kept so the real fingerprint can be restored later in the test.
        val fingerprint = Build.FINGERPRINT
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:14/test-keys")
        val vm = viewModel(rootDetection = false)
        awaitState(vm, TvSecurityState.Blocked(R.string.security_tools_detected))

        ShadowBuild.setFingerprint(fingerprint)
        // check runs the gate again on the same model. With the fingerprint restored and root
        // detection off, the state moves to Clear.
        vm.check()
        awaitState(vm, TvSecurityState.Clear)
    }
}
