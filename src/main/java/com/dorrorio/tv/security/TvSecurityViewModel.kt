/*
 * Decides whether the app should be blocked on this device and publishes the verdict as a state
 * flow. Whenever the auth-security part of the app config changes, the init collector stores it
 * and calls check(), which runs detectors on the IO dispatcher in a fixed priority order:
 * traffic-capture tools and their files, then root and an active VPN (each only if enabled), then
 * emulator signs. The first hit picks a string resource carried by Blocked, and no hit yields
 * Clear. Each detector merges several sub-checks into one DetectionResult whose items name what
 * was found.
 */
package com.dorrorio.tv.security

import android.os.Build
import android.os.Environment
import app.core.AppConfigManager
import app.core.DeviceInfoProvider
import app.core.RootChecker
import app.core.SnifferChecker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.playcine.smart.R
import com.dorrorio.domain.model.security.DetectionResult
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvSecurityViewModel(
    private val rootChecker: RootChecker,
    private val snifferChecker: SnifferChecker,
    private val vpnChecker: TvVpnChecker,
    private val emulatorChecker: DeviceInfoProvider,
    appConfigManager: AppConfigManager,
) : ViewModel() {

    /**
     * Starts as Clear, so observers see Clear until the first check() finishes.
     */
    private val _state = MutableStateFlow<TvSecurityState>(TvSecurityState.Clear)
    val state = _state.asStateFlow()

    /**
     * Written by the config collector on the view model's main scope and read inside check() on an
     * IO thread, so volatile makes the newest settings visible there.
     */
    @Volatile
    private var authSecurity: AuthSecuritySettings = AuthSecuritySettings()

    init {
        viewModelScope.launch {
            // distinctUntilChanged re-runs check() only when the settings value differs by equals
            // from the last one, so unrelated config changes trigger no new scan; the first
            // emission triggers the initial scan.
            appConfigManager.configFlow
                .map { it.authSecurity }
                .distinctUntilChanged()
                .collect { newProtection ->
                    authSecurity = newProtection
                    check()
                }
        }
    }

    /**
     * Each call launches its own coroutine, so overlapping calls may finish in any order and
     * whichever finishes last sets the state.
     */
    fun check() {
        viewModelScope.launch {
            val blockedRes = withContext(Dispatchers.IO) {
                // Branches are tried top to bottom and stop at the first match; because of the
                // short-circuiting &&, detectRoot and the VPN check only run when their setting is
                // on. For example, with root detection off, a rooted emulator is never
                // root-scanned and ends in the emulator branch.
                when {
                    detectSecurityTools().detected -> R.string.security_tools_detected
                    authSecurity.rootDetectionEnabled && detectRoot().detected -> R.string.rooted_message
                    authSecurity.vpnDetectionEnabled && vpnChecker.isVpnActive() -> R.string.vpn_message
                    // An emulator maps to the same message resource as the security-tools branch.
                    detectEmulator().detected -> R.string.security_tools_detected
                    else -> null
                }
            }
            _state.value = if (blockedRes != null) TvSecurityState.Blocked(blockedRes) else TvSecurityState.Clear
        }
    }

    /**
     * Combines a package lookup and a file lookup, both resolved against the sniffer checker's
     * context.
     */
    private fun detectSecurityTools(): DetectionResult {
        val context = snifferChecker.context
        // Installed packet-sniffing or traffic-tampering apps
        val packageDetection = run {
            val packageManager = context.packageManager
            val detectedApps = mutableListOf<String>()

            val packageNames = arrayOf(
                Pair("com.guoshi.httpcanary", "HttpCanary"),
                Pair("com.guoshi.httpcanary.premium", "HttpCanary Premium"),
                Pair("com.adguard.android.contentblocker", "AdGuard Content Blocker"),
                Pair("com.evbadroid.wicapdemo", "WiCap Demo"),
                Pair("com.evbadroid.wicap", "WiCap"),
                Pair("com.evbadroid.proxymon", "ProxyMon"),
                Pair("ru.UbLBBRLf.jSziIaUjL", "Unknown Sniffer (ru.UbLBBRLf)"),
                Pair("com.emanuelef.remote_capture", "PCAPdroid"),
                Pair("com.minhui.wifianalyzer", "WiFi Analyzer (minhui)"),
                Pair("com.minhui.networkcapture", "Network Capture (minhui)"),
                Pair("com.minhui.networkcapture.pro", "Network Capture Pro (minhui)"),
                Pair("org.blokada.alarm.dnschanger", "Blokada DNS Changer"),
                Pair("com.protectstar.adblocker", "ProtectStar AdBlocker"),
                Pair("tech.httptoolkit.android", "HTTP Toolkit"),
                Pair("tech.httptoolkit.android.v1", "HTTP Toolkit v1"),
                Pair("s.sdownload.adblockerultimatebrowser", "AdBlocker Ultimate Browser"),
                Pair("com.egorovandreyrm.pcapremote", "PCAP Remote"),
                Pair("com.packagesniffer.frtparlak", "Package Sniffer"),
                Pair("jp.co.taosoftware.android.packetcapture", "Packet Capture (Taosoftware)"),
                Pair("app.greyshirts.sslcapture", "SSL Capture"),
                Pair("com.luckypatchers.luckypatcherinstaller", "Lucky Patcher")
            )

            for ((packageName, displayName) in packageNames) {
                // getPackageInfo throws when the package is not installed; runCatching turns that
                // into null, so only installed packages add their display name.
                runCatching { packageManager.getPackageInfo(packageName, 0) }
                    .getOrNull()?.let { detectedApps += displayName }
            }
            DetectionResult(detectedApps.isNotEmpty(), detectedApps)
        }

        // Leftover files of such tools
        val fileDetection = run {
            val externalStorage = Environment.getExternalStorageDirectory().path
            val internalStorage = context.filesDir.path
            // Paths are built from the app's cache and files directories and from external
            // storage, so they vary by device and user.
            val paths = arrayOf(
                Pair(context.cacheDir.path + "/httpcanary", "HttpCanary cache files"),
                Pair("$externalStorage/wicap", "WiCap SD files"),
                Pair("$externalStorage/httptoolkit", "HTTP Toolkit SD files"),
                Pair("$externalStorage/packetcapture", "PacketCapture SD files"),
                Pair("$internalStorage/../com.guoshi.httpcanary", "HttpCanary data dir"),
                Pair("$internalStorage/../com.evbadroid.wicap", "WiCap data dir"),
                Pair("$internalStorage/../app.greyshirts.sslcapture", "SSL Capture data dir")
            )
            val detectedPaths = mutableListOf<String>()
            for ((path, displayName) in paths) {
                // canonicalFile collapses the ".." segments relative to the files directory before
                // the existence test.
                if (File(path).canonicalFile.exists()) detectedPaths += displayName
            }
            DetectionResult(detectedPaths.isNotEmpty(), detectedPaths)
        }

        // detected is recomputed from the merged list, so it is true exactly when at least one
        // package or path was found.
        return listOf(packageDetection, fileDetection).let { results ->
            val items = mutableListOf<String>()
            results.forEach { result ->
                items.addAll(result.detectedItems)
            }
            DetectionResult(items.isNotEmpty(), items)
        }
    }

    /**
     * Four independent root signals are each evaluated and merged: known packages, su binaries at
     * fixed paths, a live su call, and other fixed binary and image paths.
     */
    private fun detectRoot(): DetectionResult {
        val context = rootChecker.context
        val packageManager = context.packageManager
        val packageDetection = run {
            val detectedApps = mutableListOf<String>()
            val packageNames = arrayOf(
                Pair("com.topjohnwu.magisk", "Magisk Manager"),
                Pair("eu.chainfire.supersu", "SuperSU"),
                Pair("com.noshufou.android.su", "Android SU")
            )
            for ((packageName, displayName) in packageNames) {
                runCatching { packageManager.getPackageInfo(packageName, 0) }
                    .getOrNull()?.let { detectedApps += displayName }
            }
            DetectionResult(detectedApps.isNotEmpty(), detectedApps)
        }

        val fileDetection = run {
            val suLocations = listOf(
                "/system/bin/su", "/system/xbin/su", "/sbin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
            )
            // Every matching path is reported, each prefixed with "su binary: ".
            val detected = suLocations.filter { File(it).exists() }
            DetectionResult(detected.isNotEmpty(), detected.map { "su binary: $it" })
        }

        // Runs su and checks whether it yields root's uid
        val executionDetection = run {
            try {
                // exec throws when no su can be started, which the catch below turns into a
                // not-detected result.
                val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "id"))
                val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
                // Only the first output line is read; an empty stream yields "" and counts as no
                // root.
                val output = bufferedReader.readLine() ?: ""
                process.destroy()
                // A root shell answers id with a line such as "uid=0(root) gid=0(root)", which
                // contains "uid=0"; any other uid leaves this sub-check negative.
                if (output.contains("uid=0")) {
                    DetectionResult(true, listOf("su execution succeeded (uid=0)"))
                } else {
                    DetectionResult.notDetected()
                }
            } catch (e: Exception) {
                DetectionResult.notDetected()
            }
        }

        val magiskDetection = run {
            val magiskBinaries = arrayOf(
                Pair("/sbin/magisk", "Magisk binary (/sbin)"),
                Pair("/data/adb/magisk", "Magisk binary (/data/adb)"),
                Pair("/data/adb/magisk.img", "Magisk image (/data/adb)")
            )
            val detectedPaths = mutableListOf<String>()
            for ((path, displayName) in magiskBinaries) {
                if (File(path).exists()) detectedPaths += displayName
            }
            DetectionResult(detectedPaths.isNotEmpty(), detectedPaths)
        }

        // As in detectSecurityTools, the combined flag is true exactly when any sub-check
        // contributed an item.
        return listOf(packageDetection, fileDetection, executionDetection, magiskDetection).let { results ->
            val items = mutableListOf<String>()
            results.forEach { result ->
                items.addAll(result.detectedItems)
            }
            DetectionResult(items.isNotEmpty(), items)
        }
    }

    /**
     * Gathers at most two items: one for any emulator-like build property and one for the first
     * emulator file that exists.
     */
    private fun detectEmulator(): DetectionResult {
        val emulatorItems = mutableListOf<String>()
        // Empty strings stand in for missing values so the string tests below never see null.
        val fingerprint = Build.FINGERPRINT ?: ""
        val modelName = Build.MODEL ?: ""
        val manufacturer = Build.MANUFACTURER ?: ""
        val product = Build.PRODUCT ?: ""
        val hardware = Build.HARDWARE ?: ""
        val brand = Build.BRAND ?: ""
        val device = Build.DEVICE ?: ""

        // Each flag is a prefix, substring or equality test on one Build field; for example
        // hardware "ranchu" sets isEmulatorHardware.
        val isGenericFingerprint = fingerprint.startsWith("generic") ||
                fingerprint.startsWith("unknown") ||
                fingerprint.contains("vbox") ||
                fingerprint.contains("test-keys")
        val isEmulatorModel = modelName.contains("google_sdk", ignoreCase = true) ||
                modelName.contains("Emulator") ||
                modelName.contains("Android SDK built for x86")
        val isEmulatorMfg = manufacturer.contains("Genymotion")
        // Both brand and device must start with "generic" for this flag.
        val isGenericBrandDevice = brand.startsWith("generic") && device.startsWith("generic")
        val isEmulatorProduct = product == "google_sdk" ||
                product.contains("sdk_gphone", ignoreCase = true) ||
                product.contains("emulator", ignoreCase = true) ||
                product.contains("simulator", ignoreCase = true)
        val isEmulatorHardware = hardware.contains("goldfish") ||
                hardware.contains("ranchu") ||
                hardware.contains("vbox86")

        // However many flags match, only one "emulator build identity" item is added.
        if (isGenericFingerprint || isEmulatorModel || isEmulatorMfg ||
            isGenericBrandDevice || isEmulatorProduct || isEmulatorHardware) {
            emulatorItems.add("emulator build identity")
        }

        // Stops at the first path that exists; runCatching makes an exists() call that throws
        // count as absent.
        val emulatorFile = DeviceInfoProvider.emulatorFiles.find { runCatching { File(it).exists() }.getOrDefault(false) }
        if (emulatorFile != null) {
            emulatorItems.add("emulator file: $emulatorFile")
        }

        return DetectionResult(emulatorItems.isNotEmpty(), emulatorItems)
    }
}
