package com.dravolix.xgetter.core

import com.dravolix.xgetter.client.MoonClient
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Robot
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import kotlin.coroutines.cancellation.CancellationException

/** Matches URLs to the engine's factories and runs the matching server's extraction. */
object MoonFactory {

    /** The name of the single factory whose pattern matches [url]. */
    @Throws(InvalidServerException::class)
    fun identifier(url: String, servers: Array<Server.Factory>): String =
        servers.singleOrNull { PatternManager.match(it.pattern, url) }?.serverName
            ?: throw InvalidServerException("No server recognizes $url", Error.NO_PARAMETERS_TO_WORK)

    fun identifierList(urls: List<String>, servers: Array<Server.Factory>): List<String> =
        urls.map { identifier(it, servers) }

    /** Builds the server for [url] and extracts its videos; null when no single factory matches. */
    suspend fun create(
        url: String,
        servers: Array<Server.Factory>,
        robot: Robot?,
        headers: HashMap<String, String>,
        configData: Configuration.Data,
        logger: Logger
    ): Server? {
        val server = servers.onFactory(url, HashMap(headers), configData, MoonClient().httpClient, robot, logger)
            ?: return null
        server.extract()
        return server
    }

    suspend fun creates(
        urls: List<String>,
        servers: Array<Server.Factory>,
        robot: Robot?,
        headers: HashMap<String, String>,
        configData: Configuration.Data,
        logger: Logger
    ): List<Server> = urls.mapNotNull { create(it, servers, robot, headers, configData, logger) }

    /** Tries [urls] in order; a URL whose extraction fails is logged and skipped. */
    suspend fun createUntilFindResource(
        urls: List<String>,
        servers: Array<Server.Factory>,
        robot: Robot?,
        headers: HashMap<String, String>,
        configData: Configuration.Data,
        logger: Logger
    ): Server? {
        for (url in urls) {
            val server = try {
                create(url, servers, robot, headers, configData, logger)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.error("Extraction failed for $url", e)
                null
            }
            if (server != null && server.videos.isNotEmpty()) return server
        }
        return null
    }
}
