/*
 * Lists and revokes the account's devices. getDevices picks its endpoint from the shared
 * DeviceSession: the recovery listing while a recovery token is set, the user listing otherwise.
 * It maps each DTO to a Device and turns the access errors into a request for account proof.
 */
package app.core

import com.dorrorio.data.remote.dto.device.DeviceDto
import com.dorrorio.domain.model.device.Device
import com.dorrorio.domain.model.device.DeviceAccountProofRequired
import retrofit2.HttpException

interface DeviceRepository {
    suspend fun getDevices(): List<Device>
    suspend fun revokeDevice(deviceId: Int): String?
}

/** The device-recovery token (header X-Device-Recovery); while set, devices are listed and removed through device-recovery. */
class DeviceSession {
    @Volatile
    var recoveryToken: String? = null

    fun deviceKey(): String? = recoveryToken

    fun clear() {
        recoveryToken = null
    }

    companion object {
        @JvmField
        val INSTANCE = DeviceSession()
    }
}

class DeviceRepositoryImpl(val api: StreamApi) : DeviceRepository {
    override suspend fun getDevices(): List<Device> {
        val session = DeviceSession.INSTANCE
        try {
            val mac = session.deviceKey()
            val dtos: List<DeviceDto>? = if (mac != null) {
                api.getRecoveryDevices(mac).data
            } else {
                api.getUserDevices().data
            }
            // A null data list gives an empty result, and blank device names and types become
            // null.
            return dtos.orEmpty().map { dto ->
                Device(
                    dto.id,
                    dto.deviceName?.takeIf { it.isNotBlank() },
                    dto.deviceType?.takeIf { it.isNotBlank() },
                    dto.appVersion,
                    dto.lastSeenAt,
                    dto.createdAt,
                    dto.current,
                )
            }
        } catch (httpEx: HttpException) {
            // A 401, 403 or 404 from either listing clears the recovery token, so the next call
            // uses the user listing, and throws DeviceAccountProofRequired. Other HTTP errors are
            // rethrown unchanged, and non-HTTP failures pass through untouched.
            if (httpEx.code() == 401 || httpEx.code() == 403 || httpEx.code() == 404) {
                session.clear()
                throw DeviceAccountProofRequired()
            }
            throw httpEx
        }
    }

    override suspend fun revokeDevice(deviceId: Int): String? = StatusMessageFetcher(this, deviceId)
}
