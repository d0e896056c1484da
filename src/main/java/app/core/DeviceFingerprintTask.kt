/*
 * Derives a device identifier string in three tiers: first a hash of the DRM device ID, then
 * FingerprintHelper.fallbackId, then a hash of joined device properties. The file also has helpers
 * that run a ContextTask on the IO dispatcher and that toggle RescheduleReceiver through
 * ComponentToggler.
 */
package app.core

import android.content.Context
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.work.impl.background.systemalarm.RescheduleReceiver

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Context.runContextTask(): Any? = withContext(
    Dispatchers.IO,
    ContextTask(
        2,
        this,
        null
    )
)

/**
 * The first tier that gives a non-null value wins. DRM failures are logged and become null, so the
 * next tier runs.
 */
suspend fun Context.deviceFingerprint(): String {
    var result: String? = try {
        val widevine = UUID(-1301668207310502675L, -8734504010922593685L)
        if (MediaDrm.isCryptoSchemeSupported(widevine)) {
            // The read sits in try/finally, so the MediaDrm is released even when
            // getPropertyByteArray throws.
            val drm = MediaDrm(widevine)
            val id = try {
                drm.getPropertyByteArray("deviceUniqueId")
            } finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drm.release()
                } else {
                    drm.release()
                }
            }
            FingerprintHelper.hash(id)
        } else {
            null
        }
    } catch (e: UnsupportedSchemeException) {
        Log.e("DeviceFingerprint", "Widevine is not supported", e)
        null
    } catch (e: Exception) {
        Log.e("DeviceFingerprint", "Failed to get Widevine ID", e)
        null
    }

    if (result != null) {
        return result
    }

    result = FingerprintHelper.fallbackId(this)
    if (result != null) {
        return result
    }

    val parts = mutableListOf<String>()

    val androidId = Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
    // Adds the Android ID only when it is non-null and differs from the one excluded constant.
    androidId?.takeIf { it != "9774d56d682e549c" }?.let(parts::add)

    // Leaves out the serial when it reads "unknown".
    Build.SERIAL.takeIf { it != "unknown" }?.let(parts::add)
    // This entry is always added, so parts is never empty by the time it is hashed.
    parts.add(
        buildString {
            append(Build.MANUFACTURER)
            append(":")
            append(Build.MODEL)
            append(":")
            append(Build.HARDWARE)
        }
    )

    // If looking up the "android" package fails, the install time is simply left out.
    try {
        val pkgInfo = packageManager.getPackageInfo("android", 0)
        parts.add(pkgInfo.firstInstallTime.toString())
    } catch (e: Exception) {
    }

    // Parts are joined with "|", as in "id|serial|maker:model:hw|time", and hashed as UTF-8 bytes.
    return FingerprintHelper.hash(
        parts.joinToString(separator = "|").toByteArray(Charsets.UTF_8)
    )
}

suspend fun Context.setRescheduleEnabled(enabled: Boolean) {
    ComponentToggler.setEnabled(this, RescheduleReceiver::class.java, enabled)
}
