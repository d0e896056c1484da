/*
 * Casts a ProfileRequest to its concrete subtype and passes its fields to ProfileRepositoryImpl,
 * wrapping each save in runUpdate.
 */
package app.core

internal suspend fun submitProfile(
    profileRepository: ProfileRepositoryHolder,
    request: ProfileRequest
) {
    val repository = profileRepository.repository
    // This cast throws ClassCastException for any other request subtype, and the repository cast
    // below behaves the same way.
    val entry = request as ProfileEntryRequest
    val id = entry.id
    val name = entry.name
    val repositoryImpl = repository as ProfileRepositoryImpl
    repositoryImpl.runUpdate { repositoryImpl.saveEntry(id, name) }
}

internal suspend fun submitProfileFlag(
    profileRepository: ProfileRepositoryHolder,
    request: ProfileRequest
) {
    val repository = profileRepository.repository
    val enabled = (request as ProfileFlagRequest).enabled
    val repositoryImpl = repository as ProfileRepositoryImpl
    repositoryImpl.runUpdate { repositoryImpl.saveFlag(enabled) }
}
