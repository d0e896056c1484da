/*
 * Adapts the xgetter engine to the LinkExtractor interface. Host support is decided by matching
 * the URL against the patterns of the engine's servers, and extraction is handed to
 * MoonLinkExtractor with this extractor, the headers and the URL.
 */
package app.core

import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.builder.Engine
import com.dravolix.xgetter.utils.PatternManager
import com.dorrorio.bundle.api.LinkExtractor

/** The app's LinkExtractor: the xgetter engine with the site factories the Dagger component gives it. */
class XGetterLinkExtractor(val engine: Engine) : LinkExtractor {

    /**
     * False when the engine has no servers or when no server's pattern matches the URL.
     */
    override fun isHostSupported(url: String): Boolean =
        engine.servers.any { PatternManager.match(it.pattern, url) }

    /**
     * The header-less form passes an empty map.
     */
    override suspend fun extract(url: String): LinkExtractor.Result = MoonLinkExtractor(this, emptyMap(), url)

    override suspend fun extract(url: String, headers: Map<String, String>): LinkExtractor.Result =
        MoonLinkExtractor(this, headers, url)
}

internal sealed interface ExtractOutcome {
    data class Success(val server: Server) : ExtractOutcome
    data class Failure(val reason: MoonFailureReason) : ExtractOutcome
}

/** Order matters: MoonLinkExtractor maps these to ExtractFailure by ordinal. */
internal enum class MoonFailureReason {
    /**
     * Appending a constant keeps the earlier ordinals; inserting one higher up shifts every
     * constant below it.
     */
    UNAUTHORIZED,
    UNKNOWN,
    INVALID_PARAMETERS_IN_BUILDER,
    NO_PARAMETERS_TO_WORK,
    SERVERS_RESPONSE_WENT_WRONG,
    REQUEST_TIMEOUT,
    RESOURCE_TAKEN_DOWN,
    CONFLICT,
    PAYLOAD_TOO_LARGE,
    NO_INTERNET,
    TOO_MANY_REQUESTS,
    NOT_RECOGNIZED_URL,
    SERVER_ERROR
}
