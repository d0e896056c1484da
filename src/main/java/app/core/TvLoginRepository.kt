/*
 * Device-code TV login. requestLogin asks the API for a code session, and pollLogin checks that
 * code and maps the reply's status string to a poll result. The repository implementation only
 * forwards both calls to the remote source. TvLoginJson holds one shared Gson instance, which is
 * used to parse error bodies.
 */
package app.core

import com.dorrorio.data.remote.dto.tv.TvLoginPollBody
import com.dorrorio.data.remote.dto.tv.TvLoginPollDto
import com.dorrorio.data.remote.dto.tv.TvLoginRequestBody
import com.dorrorio.domain.model.auth.Login
import com.dorrorio.domain.model.tv.TvLoginPollResult
import com.dorrorio.domain.model.tv.TvLoginSession
import com.google.gson.Gson

interface TvLoginRepository {
    suspend fun requestCode(): TvLoginSession
    suspend fun pollCode(deviceCode: String): TvLoginPollResult
}

class TvLoginRepositoryImpl(private val remote: TvLoginRemoteDataSource) : TvLoginRepository {
    override suspend fun requestCode(): TvLoginSession = remote.requestLogin()
    override suspend fun pollCode(deviceCode: String): TvLoginPollResult = remote.pollLogin(deviceCode)
}

object TvLoginJson {
    val gson = Gson()
}

class TvLoginRemoteDataSource(private val api: StreamApi) {
    suspend fun requestLogin(): TvLoginSession {
        val dto = api.requestTvLogin(body = TvLoginRequestBody())
        // Null strings are replaced with empty ones, and missing timings fall back to 300 seconds
        // for expiry and 5 seconds for the poll interval.
        return TvLoginSession(
            deviceCode = dto.deviceCode.orEmpty(),
            userCode = dto.userCode.orEmpty(),
            qrPayload = dto.qrPayload.orEmpty(),
            expiresInSeconds = dto.expiresIn ?: 300,
            intervalSeconds = dto.interval ?: 5
        )
    }

    suspend fun pollLogin(deviceCode: String): TvLoginPollResult {
        val res = api.pollTvLogin(body = TvLoginPollBody(deviceCode))
        val gson = TvLoginJson.gson
        // A non-success reply can still carry a status, so its error body is parsed as the same
        // DTO. A parse failure yields null instead of throwing.
        val body = res.body()
            ?: res.errorBody()?.string()
                ?.let { payload ->
                    runCatching { gson.fromJson(payload, TvLoginPollDto::class.java) }
                        .getOrNull()
                }

        // A null body, a null status or an unrecognised status all map to Pending. For example,
        // the status "waiting" yields Pending.
        return when (body?.status) {
            "approved" -> TvLoginPollResult.Approved(
                Login(
                    accessToken = body.accessToken,
                    refreshToken = body.refreshToken,
                    expiresIn = body.expiresIn?.toString(),
                    type = body.type
                )
            )
            "device_limit" -> {
                val maxDevices = body.maxDevices
                TvLoginPollResult.DeviceLimit(maxDevices)
            }
            "expired" -> TvLoginPollResult.Expired
            "consumed" -> TvLoginPollResult.Consumed
            "invalid" -> TvLoginPollResult.Invalid
            else -> TvLoginPollResult.Pending
        }
    }
}
