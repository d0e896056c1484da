/*
 * Chooses the server implementation for a URL and builds it by reflection. onFactory looks for the
 * single factory whose pattern matches the URL through PatternManager.match. createServerInstance
 * then instantiates that factory's belongedClass. It first tries a constructor that takes a
 * Logger, falls back to one without it, and then attaches the optional Robot. Failures go to the
 * given logger and come back as a null result, not as an exception for the caller.
 */
package com.dravolix.xgetter.core

import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Robot
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.utils.PatternManager
import okhttp3.OkHttpClient

private fun createServerInstance(
    serverFactory: Server.Factory,
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    robot: Robot?,
    logger: Logger
): Server? {
    try {
        val serverClass = serverFactory.belongedClass

        // getDeclaredConstructor matches exact parameter types in this order, so the server class
        // must declare HashMap itself, not Map, for either lookup to succeed.
        val server: Server = try {
            // First try with logger in constructor
            val constructor = serverClass.getDeclaredConstructor(
                String::class.java,
                OkHttpClient::class.java,
                HashMap::class.java,
                Configuration.Data::class.java,
                Logger::class.java
            )
            constructor.newInstance(url, client, headers, configData, logger) as Server
        } catch (logError: NoSuchMethodException) {
            logger.warning("Server ${serverFactory.serverName} doesn't support logging yet")

            // Fallback to constructor without logger
            try {
                val fallbackConstructor =
                    serverClass.getDeclaredConstructor(
                        String::class.java,
                        OkHttpClient::class.java,
                        HashMap::class.java,
                        Configuration.Data::class.java
                    )
                fallbackConstructor.newInstance(url, client, headers, configData) as Server
            } catch (fallbackError: Exception) {
                logger.error(
                    "Failed to create server ${serverFactory.serverName} with fallback",
                    fallbackError
                )
                // The rethrow lets the outer catches log the failure a second time by its type,
                // and the method then returns null.
                throw fallbackError
            }
        }
        // The robot is attached only after construction, so no server constructor can see it.
        if (robot != null) {
            server.set_robot(robot)
        }
        return server
    } catch (e: InstantiationException) {
        logger.error(
            "Cannot instantiate server ${serverFactory.serverName}: Abstract class or interface",
            e
        )
    } catch (e: IllegalAccessException) {
        logger.error(
            "Cannot access constructor for server ${serverFactory.serverName}",
            e
        )
    } catch (e: IllegalArgumentException) {
        logger.error(
            "Invalid constructor arguments for server ${serverFactory.serverName}",
            e
        )
    } catch (e: SecurityException) {
        logger.error(
            "Security exception while creating server ${serverFactory.serverName}",
            e
        )
    } catch (e: Exception) {
        logger.error(
            "Unexpected error creating server ${serverFactory.serverName}",
            e
        )
    }
    return null
}

fun Array<out Server.Factory>.onFactory(
    url: String,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    client: OkHttpClient,
    robot: Robot?,
    logger: Logger
): Server? {
    try {
        // Only a single matching factory is accepted; none or several give null
        val serverFactory = singleOrNull { factory ->
            PatternManager.match(factory.pattern, url)
        }

        // For example, if two factories both match the URL, singleOrNull gives null and no server
        // is built, with no log entry at all.
        if (serverFactory != null) {
            return createServerInstance(serverFactory, url, client, headers, configData, robot, logger)
        }
        return null
    } catch (e: Exception) {
        logger.error("Failed to create server instance for URL: $url", e)
        return null
    }
}
