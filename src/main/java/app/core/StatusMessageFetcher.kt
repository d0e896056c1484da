package app.core

/**
 * Removes a device by serverId and returns the response message. It uses the recovery call when
 * DeviceSession holds a device key and the user call otherwise.
 */
internal suspend fun StatusMessageFetcher(
    repository: DeviceRepositoryImpl,
    serverId: Int
): String? {
        val cachedServer = DeviceSession.INSTANCE.deviceKey()
        return if (cachedServer != null) {
            repository.api.removeRecoveryDevice(cachedServer, serverId)
                .message
        } else {
            repository.api.removeUserDevice(serverId).message
        }
    }
