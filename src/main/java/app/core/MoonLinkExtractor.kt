/*
 * Resolves a URL into playable links through MoonGetter and turns the library's results into a
 * LinkExtractor result. Headers are merged first. The lookup then runs inside a try, and any
 * exception it throws is folded into an ExtractOutcome. A final when turns that outcome into a
 * list of ExtractedVideo or an ExtractFailure. Both failure mappings go by enum ordinal, so they
 * depend on the declaration order of the library's error type and of MoonFailureReason.
 */
package app.core

import android.util.Log
import com.dravolix.xgetter.MoonGetter
import com.dravolix.xgetter.models.builder.Factory
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dorrorio.bundle.api.LinkExtractor
import com.dorrorio.domain.model.stream.ExtractFailure
import com.dorrorio.domain.model.stream.ExtractedVideo
import java.io.IOException
import kotlinx.coroutines.delay

internal suspend fun MoonLinkExtractor(
    extractor: XGetterLinkExtractor,
    headers: Map<String, String>,
    url: String
): LinkExtractor.Result {
        val builder = MoonGetter.Builder().setTimeout(12_000L).setEngine(extractor.engine)

        // Normalize the case of the User-Agent and Referer header names
        val incomingHeaders = headers.mapKeys { (k, _) ->
            when {
                // A caller key such as "user-agent" is rewritten to "User-Agent". It then lines up
                // with the default header it replaces and wins the merge below.
                k.equals("User-Agent", ignoreCase = true) -> "User-Agent"
                k.equals("Referer", ignoreCase = true) -> "Referer"
                else -> k
            }
        }

        // Default headers that the caller does not override take part as well
        val defaultHeaders = Factory(builder).headers
            .filterKeys { defaultKey -> incomingHeaders.keys.none { it.equals(defaultKey, ignoreCase = true) } }
        // Incoming headers come last in the sum, so they win on an identical key. Default keys
        // that match a caller key in any case were already dropped, e.g. a default "Accept" when
        // the caller sent "accept".
        builder.setHeaders(defaultHeaders + incomingHeaders)


        val outcome: ExtractOutcome = try {
                when (val server = builder.get(url)) {
                    null -> {
                        // A null result from builder.get means the URL was not recognized, and the
                        // function waits 500 ms before reporting that.
                        delay(500L)
                        ExtractOutcome.Failure(MoonFailureReason.NOT_RECOGNIZED_URL)
                    }
                    else -> ExtractOutcome.Success(server)
                }
            } catch (e: InvalidServerException) {
                // Mapped by the ordinal of the library's error type
                val reason: MoonFailureReason = when (e.error.ordinal) {
                    0 -> MoonFailureReason.UNKNOWN
                    1 -> MoonFailureReason.INVALID_PARAMETERS_IN_BUILDER
                    2 ->{
                        delay(500L)
                        MoonFailureReason.NO_PARAMETERS_TO_WORK
                    }
                    3 -> MoonFailureReason.SERVERS_RESPONSE_WENT_WRONG
                    4, 5, 7 -> {
                        MoonFailureReason.RESOURCE_TAKEN_DOWN
                    }
                    // Ordinal 6 carries an HTTP status in e.code. For example, 503 falls in
                    // 500..599 and becomes SERVER_ERROR, while an unlisted code such as 404, or a
                    // null code, becomes UNKNOWN.
                    6 -> when (e.code) {
                        401 -> MoonFailureReason.UNAUTHORIZED
                        408 -> MoonFailureReason.REQUEST_TIMEOUT
                        409 -> MoonFailureReason.CONFLICT
                        413 -> MoonFailureReason.PAYLOAD_TOO_LARGE
                        429 -> MoonFailureReason.TOO_MANY_REQUESTS
                        in 500..599 -> MoonFailureReason.SERVER_ERROR
                        null -> MoonFailureReason.UNKNOWN
                        else -> MoonFailureReason.UNKNOWN
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                ExtractOutcome.Failure(reason)
            } catch (e: IOException) {
                // Network failures are logged with their stack trace and reported as NO_INTERNET.
                // An IllegalArgumentException becomes UNKNOWN without any logging.
                Log.e("XGetter", "Error: ${e.message}", e)
                ExtractOutcome.Failure(MoonFailureReason.NO_INTERNET)
            } catch (e: IllegalArgumentException) {
                ExtractOutcome.Failure(MoonFailureReason.UNKNOWN)
            }

        return when (outcome) {
            is ExtractOutcome.Success -> {
                val server = outcome.server
                // Videos without a request are skipped. A missing URL becomes an empty string and
                // missing headers an empty map.
                val extracted = server.videos.mapNotNull { video ->
                    video.request?.let { req ->
                        ExtractedVideo(quality = video.quality, url = req.url ?: "", headers = req.headers ?: emptyMap())
                    }
                }
                // isMultiQuality counts every video from the server, including those dropped
                // above for lacking a request.
                LinkExtractor.Result.Success(
                    videos = extracted,
                    isMultiQuality = server.videos.size > 1
                )
            }

            is ExtractOutcome.Failure -> LinkExtractor.Result.Failure(
                // Mapped by the ordinal of the failure reason
                when (outcome.reason.ordinal) {
                    // Only these four reason ordinals get their own ExtractFailure, and every
                    // other ordinal becomes NoLinkFound.
                    0 -> ExtractFailure.HostBlocked
                    5 -> ExtractFailure.Timeout
                    9 -> ExtractFailure.NetworkError
                    11 -> ExtractFailure.UnsupportedHost
                    else -> ExtractFailure.NoLinkFound
                }
            )
        }

    }
