package com.dravolix.xgetter.models.builder

import com.dravolix.xgetter.core.DefaultLogger
import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.MoonFactory
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.UserAgent
import java.io.IOException

/**
 * Captures the builder's current values once; later builder calls reassign the builder's own
 * fields and leave these untouched.
 */
class Factory(
    builder: Builder
) {
    @get:JvmName("headers")
    val headers: HashMap<String, String> = builder.headers
    @get:JvmName("configData")
    val configData: Configuration.Data = builder.configData
    @get:JvmName("engine")
    val engine: Engine = builder.engine
    @get:JvmName("logger")
    val logger: Logger = builder.logger

    class Builder() {
        /**
         * Copies references, so the headers map stays shared with the factory until setHeaders
         * swaps in a new one.
         */
        constructor(factory: Factory) : this() {
            this.headers = factory.headers
            this.configData = factory.configData
            this.engine = factory.engine
            this.logger = factory.logger
        }

        internal var headers: HashMap<String, String> =
            hashMapOf("User-Agent" to UserAgent.value)
        internal var configData: Configuration.Data = Configuration.Data()
        internal var engine: Engine = Engine.Builder().build()
        /**
         * Only enableLogging, disableLogging and setConfiguration change this, so logger and
         * loggingEnabled move together.
         */
        var logger: Logger = NoOpLogger()
            private set

        /**
         * Enables logging with optional custom logger.
         *
         * @param customLogger Custom logger implementation, or null to use the default logger
         *
         * Example:
         * ```kotlin
         * .enableLogging()  // Uses default logger
         * .enableLogging(MyCustomLogger())  // Uses custom logger
         * ```
         */
        fun enableLogging(customLogger: Logger? = null): Builder {
            // A null argument falls back to DefaultLogger and replaces any logger set earlier.
            logger = customLogger ?: DefaultLogger()
            // copy keeps the current timeout and user-agent choice and flips only the logging
            // flag.
            configData = configData.copy(loggingEnabled = true)
            return this
        }

        /**
         * Disables all logging.
         *
         * Example:
         * ```kotlin
         * .disableLogging()
         * ```
         */
        fun disableLogging(): Builder {
            logger = NoOpLogger()
            configData = configData.copy(loggingEnabled = false)
            return this
        }

        /**
         * Gets the unique identifier for a video URL.
         *
         * @param url The video URL
         * @return The video identifier
         * @throws InvalidServerException if URL is empty or no servers are configured
         */
        @Throws(InvalidServerException::class)
        fun identifier(url: String): String {
            // Debug output depends on the flag, while the error lines below always go to whatever
            // logger is set.
            if (configData.loggingEnabled) {
                logger.debug("Getting identifier for URL: $url")
            }
            if (url.isEmpty()) {
                logger.error("URL is empty in identifier")
                throw InvalidServerException("No parameters to work",Error.NO_PARAMETERS_TO_WORK)
            }
            val servers = engine.servers
            if (servers.isEmpty()) {
                logger.error("No servers provided in engine")
                throw InvalidServerException("Engines hans\u00b4t provided",Error.INVALID_BUILDER_PARAMETERS)
            }
            return MoonFactory.identifier(url, servers)
        }

        /**
         * Gets unique identifiers for a list of video URLs.
         *
         * @param urls List of video URLs
         * @return List of video identifiers
         * @throws InvalidServerException if URL list is empty or no servers are configured
         */
        @Throws(InvalidServerException::class)
        fun identifier(urls: List<String>): List<String> {
            if (configData.loggingEnabled) {
                logger.debug("Getting identifiers for ${urls.size} URLs")
            }
            if (urls.isEmpty()) {
                logger.error("URL list is empty in identifier")
                throw InvalidServerException("No parameters to work",Error.NO_PARAMETERS_TO_WORK)
            }
            val servers = engine.servers
            if (servers.isEmpty()) {
                logger.error("No servers provided in engine")
                throw InvalidServerException("Engines hans\u00b4t provided",Error.INVALID_BUILDER_PARAMETERS)
            }
            return MoonFactory.identifierList(urls, servers)
        }

        /**
         * Configures the HTTP client settings.
         *
         * @param timeout The connection timeout
         * @param isUsingRandomUserAgents Whether to use random user agents or not
         * @param loggingEnabled Whether to enable logging or not
         */
        fun setConfiguration(
            timeout: Long = 8_000L,
            isUsingRandomUserAgents: Boolean = true,
            loggingEnabled: Boolean = false
        ): Builder {
            // Replaces the whole Data, so an earlier enableLogging is undone unless loggingEnabled
            // is passed again. Calling this with defaults after enableLogging switches the logger
            // back to NoOpLogger.
            configData = Configuration.Data(
                timeout = timeout,
                isUsingRandomUserAgents = isUsingRandomUserAgents,
                loggingEnabled = loggingEnabled
            )
            // A logger set before, custom or default, is kept; only the no-op one is swapped for
            // DefaultLogger.
            if (loggingEnabled && logger is NoOpLogger) {
                logger = DefaultLogger()
            } else if (!loggingEnabled) {
                logger = NoOpLogger()
            }
            return this
        }

        /**
         * Sets custom HTTP headers for requests.
         *
         * @param headers Map of header key-value pairs
         */
        fun setHeaders(headers: Map<String, String>): Builder {
            // Copies the map, so later edits by the caller do not leak in. It replaces the default
            // User-Agent entry unless the map contains one.
            this.headers = HashMap(headers)
            return this
        }

        /**
         * Fetches server data for a single URL.
         *
         * @param url The video URL
         * @return Fetched server data, or null if no server is found
         * @throws InvalidServerException if URL is empty or no servers are configured
         */
        @Throws(InvalidServerException::class, IOException::class)
        suspend fun get(url: String): Server? {
            // Logged before validation, so an empty URL still produces this line and then an
            // error.
            logger.info("🔍 Starting request for URL: $url")
            try {
                if (url.isEmpty()) {
                    logger.error("URL is empty")
                    throw InvalidServerException("No parameters to work",Error.NO_PARAMETERS_TO_WORK)
                }
                val servers = engine.servers
                if (servers.isEmpty()) {
                    logger.error("No servers provided in engine")
                    throw InvalidServerException("Engines hans\u00b4t provided",Error.INVALID_BUILDER_PARAMETERS)
                }
                // A null result means no server was found and is returned as is, not thrown.
                val server = MoonFactory.create(url, servers, engine.robot, headers, configData, logger)
                if (server != null) {
                    logger.success("✅ Successfully fetched server data with ${server.videos.size} videos")
                } else {
                    logger.warning("⚠️ No server found for URL")
                }
                return server
            } catch (e: InvalidServerException) {
                logger.error("❌ Failed to fetch server: ${e.message}")
                throw e
            } catch (e: Exception) {
                logger.error("❌ Unexpected error: ${e.message}")
                throw e
            }
        }

        /**
         * Fetches server data for multiple URLs.
         *
         * @param urls List of video URLs
         * @return List of fetched server data
         * @throws InvalidServerException if URL list is empty or no servers are configured
         */
        @Throws(InvalidServerException::class)
        suspend fun get(urls: List<String>): List<Server> {
            // urls.size is read before the empty check, so an empty list logs "0 URLs" and then
            // throws.
            logger.info("🔍 Starting batch request for ${urls.size} URLs")
            try {
                if (urls.isEmpty()) {
                    logger.error("URL list is empty")
                    throw InvalidServerException("No parameters to work",Error.NO_PARAMETERS_TO_WORK)
                }
                val servers = engine.servers
                if (servers.isEmpty()) {
                    logger.error("No servers provided in engine")
                    throw InvalidServerException("Engines hans\u00b4t provided",Error.INVALID_BUILDER_PARAMETERS)
                }
                val result = MoonFactory.creates(urls, servers, engine.robot, headers, configData, logger)
                // An empty result sums to 0 and still logs as success.
                val totalVideos = result.sumOf { server -> server.videos.size }
                logger.success("✅ Fetched ${result.size} servers with $totalVideos total videos")
                return result
            } catch (e: InvalidServerException) {
                logger.error("❌ Failed to fetch servers: ${e.message}")
                throw e
            } catch (e: Exception) {
                logger.error("❌ Unexpected error in batch request: ${e.message}")
                throw e
            }
        }

        /**
         * Searches multiple URLs and returns the first server data found.
         *
         * @param urls List of video URLs to try
         * @return First found server data, or null if none is found
         * @throws InvalidServerException if URL list is empty or no servers are configured
         */
        @Throws(InvalidServerException::class)
        suspend fun getUntilFindResource(urls: List<String>): Server? {
            logger.info("🔍 Searching for resource in ${urls.size} URLs")
            try {
                if (urls.isEmpty()) {
                    logger.error("URL list is empty")
                    throw InvalidServerException("No parameters to work",Error.NO_PARAMETERS_TO_WORK)
                }
                val servers = engine.servers
                if (servers.isEmpty()) {
                    logger.error("No servers provided in engine")
                    throw InvalidServerException("Engines hans\u00b4t provided",Error.INVALID_BUILDER_PARAMETERS)
                }
                // URLs are passed in list order, and null comes back when none of them yields a
                // server.
                val server = MoonFactory.createUntilFindResource(urls, servers, engine.robot, headers, configData, logger)
                if (server != null) {
                    logger.success("✅ Found resource with ${server.videos.size} videos")
                } else {
                    logger.warning("⚠️ No resource found in any URL")
                }
                return server
            } catch (e: InvalidServerException) {
                logger.error("❌ Failed to find resource: ${e.message}")
                throw e
            } catch (e: Exception) {
                logger.error("❌ Unexpected error while finding resource: ${e.message}")
                throw e
            }
        }
    }
}
