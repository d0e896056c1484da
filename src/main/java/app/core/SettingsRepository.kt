/*
 * Decides whether the startup signature check passes, and fetches the platform app config.
 * checkSignature turns the HTTP outcome of SignatureApi.verify into a SignatureDecision, using
 * SignatureMapper for both success and client-error bodies. Both config calls go through
 * AppConfigFetchAction, passing 1 for TV and 0 for mobile.
 */
package app.core

import com.dorrorio.data.remote.dto.security.SignatureDto
import com.dorrorio.domain.model.settings.AppConfigResponse
import com.dorrorio.domain.model.signature.Signature
import com.dorrorio.domain.model.signature.SignatureDecision
import com.dorrorio.domain.model.signature.SignatureStatus
import com.dorrorio.domain.model.signature.toDecision
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

interface SettingsRepository {
    suspend fun checkSignature(domain: String): SignatureDecision
    suspend fun fetchAppConfigTv(): AppConfigResponse
    suspend fun fetchAppConfigMobile(): AppConfigResponse
}

class SettingsRepositoryImpl(
    val api: StreamApi,
    private val signatureApi: SignatureApi,
) : SettingsRepository {

    /**
     * A blank domain gives REJECT without a network call. A 2xx reply is decided by its body. A
     * 4xx reply other than 408 or 429 is decided by its error body. Any other status or exception
     * gives RETRY. For example, 403 with status "unauthorized" maps to UNAUTHORIZED, while 503
     * gives RETRY.
     */
    override suspend fun checkSignature(domain: String): SignatureDecision = try {
        if (domain.isBlank()) {
            SignatureDecision.REJECT
        } else {
            val response = signatureApi.verify(domain)
            if (response.isSuccessful) {
                SignatureMapper.toDomain(response.body()).toDecision()
            } else if (response.code() in 400..499) {
                val code = response.code()
                if (code != 408 && code != 429) {
                    // An empty or unparsable error body becomes null here, so the decision is made
                    // from a Signature with isValid false.
                    SignatureMapper.toDomain(parseErrorBody(response.errorBody()?.string())).toDecision()
                } else {
                    SignatureDecision.RETRY
                }
            } else {
                SignatureDecision.RETRY
            }
        }
    } catch (e: CancellationException) {
        // A cancellation is passed on rather than turned into a RETRY decision.
        throw e
    } catch (e: IOException) {
        // A cancelled check is never reported as RETRY.
        coroutineContext.ensureActive()
        SignatureDecision.RETRY
    } catch (e: Throwable) {
        // Any other failure, such as an error while mapping, also becomes RETRY once the coroutine
        // is confirmed to be active.
        coroutineContext.ensureActive()
        SignatureDecision.RETRY
    }

    override suspend fun fetchAppConfigTv(): AppConfigResponse = AppConfigFetchAction(this, 1)

    override suspend fun fetchAppConfigMobile(): AppConfigResponse = AppConfigFetchAction(this, 0)

    /**
     * Null or blank text, and any Gson parse failure caught by runCatching, all give null instead
     * of throwing.
     */
    fun parseErrorBody(text: String?): SignatureDto? =
        text?.takeIf { it.isNotBlank() }?.let { runCatching { Gson().fromJson(it, SignatureDto::class.java) }.getOrNull() }
}

/** Wire form of the signature answer to its domain form; an absent body or status is malformed. */
object SignatureMapper {
    fun toDomain(dto: SignatureDto?): Signature = Signature(
        isValid = dto?.isValid == true,
        status = when (dto?.status?.lowercase()) {
            // Status text is lowercased first, so "OK" and "ok" both map to OK, and any
            // unrecognised text maps to UNKNOWN.
            null -> SignatureStatus.MALFORMED
            "ok" -> SignatureStatus.OK
            "missing_signature" -> SignatureStatus.MISSING_SIGNATURE
            "unauthorized" -> SignatureStatus.UNAUTHORIZED
            else -> SignatureStatus.UNKNOWN
        },
    )
}
