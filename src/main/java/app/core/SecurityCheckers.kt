package app.core

import android.content.Context

/** Context holder for the security gate's root check (TvSecurityViewModel.detectRoot). */
class RootChecker(val context: Context)

/** Context holder for the security gate's sniffer-tool check (TvSecurityViewModel.detectSecurityTools). */
class SnifferChecker(val context: Context)

/** Emulator traces for the security gate's emulator check (TvSecurityViewModel.detectEmulator). */
class DeviceInfoProvider {
    companion object {
        /** Files present only on emulator images (QEMU/goldfish, Genymotion, VirtualBox). */
        val emulatorFiles: List<String> = listOf(
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
            "/system/lib/vboxguest.ko",
            "/system/lib/vboxsf.ko",
        )
    }
}
