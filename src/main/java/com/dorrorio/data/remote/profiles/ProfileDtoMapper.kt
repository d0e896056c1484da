/*
 * Maps a profile from the JSON reply onto the domain ViewerProfile, mostly field for field.
 */
package com.dorrorio.data.remote.profiles

import com.dorrorio.domain.model.profile.ViewerProfile

/**
 * When policy or its canComment is null, canInteract falls back to !kids; for example, kids=true
 * with no policy gives false.
 */
fun ProfileDto.toDomain(): ViewerProfile = ViewerProfile(
    id = id,
    name = name,
    isMain = main,
    isKids = kids,
    hasPin = hasPin,
    status = status,
    cloudEnabled = cloud,
    avatarKey = avatar,
    canInteract = policy?.canComment ?: !kids,
    maturityLevel = maturity,
    canRestore = restore,
    purgeAfter = purgeAfter,
    avatarPath = avatarPath,
    canDelete = canDelete,
    deleteAvailableAt = deleteAvailableAt
)
