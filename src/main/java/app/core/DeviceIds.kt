package app.core

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * Stand-in for the protected SDK's device id (not served by any registry): a stable SHA-256 of the
 * ANDROID_ID and the build identity.
 */
object DeviceIds {
    @JvmStatic
    fun deviceId(context: Context): ByteArray {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val identity = "$androidId|${Build.MANUFACTURER}|${Build.MODEL}|${Build.FINGERPRINT}"
        return MessageDigest.getInstance("SHA-256").digest(identity.toByteArray(Charsets.UTF_8))
    }
}
